package com.lanmelia.media.video.music.model;

import com.a.a.g;
import com.a.f;

public class DataConfig extends f {
    public DataConfig() {
    }

    public DataConfig(String key, String data) {
        this.configKey = key;
        this.configValue = data;
    }

    @g
    public String configKey;
    public String configValue;

    /**
     * Returns defaultValue when no row matches the key or the stored value is null.
     */
    public static String getDataValue(String key, String defaultValue) {
        DataConfig dataConfig = f.getOne(DataConfig.class, "config_key=?", key);
        if (dataConfig != null && dataConfig.configValue != null) {
            return dataConfig.configValue;
        }
        return defaultValue;
    }
}
