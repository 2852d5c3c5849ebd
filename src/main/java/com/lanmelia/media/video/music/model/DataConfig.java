/*
 * Key-value settings table stored through Sugar ORM, with one row per unique configKey.
 * getDataValue returns the stored value, or the given default when the key is missing or its value
 * is null.
 */
package com.lanmelia.media.video.music.model;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;
import com.orm.query.Select;

public class DataConfig extends SugarRecord {
    public DataConfig() {
    }

    public DataConfig(String key, String data) {
        this.configKey = key;
        this.configValue = data;
    }

    /**
     * Writers save a fresh record for a key that may already exist, and this unique constraint is
     * what keeps a single row per key.
     */
    @Unique
    public String configKey;
    public String configValue;

    public static String getDataValue(String key, String defaultValue) {
        // Sugar maps the field configKey to the column config_key, which is why the query uses
        // that name.
        DataConfig dataConfig = Select.from(DataConfig.class).where("config_key=?", new String[]{key}).first();
        if (dataConfig != null && dataConfig.configValue != null) {
            return dataConfig.configValue;
        }
        return defaultValue;
    }
}
