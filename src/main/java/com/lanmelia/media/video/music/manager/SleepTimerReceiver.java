/*
 * Receives the alarm scheduled by MediaController.startSleepTimer: if audio is playing, it stops
 * it, dismisses the service and broadcasts the close action; otherwise the alarm has no effect.
 */
package com.lanmelia.media.video.music.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvenia.libs.Logger;

public class SleepTimerReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.logError("SleepTimerReceiver", "onReceive");

		try {
			if (MediaController.getInstance().isAudioPlaying()) {
				MediaController.getInstance().stopAudio(true);
				context.sendBroadcast(new Intent("music.player.close"));
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
