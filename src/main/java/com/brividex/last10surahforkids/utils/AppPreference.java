/*
 * Keeps the app's settings in one private SharedPreferences file behind a lazily created
 * singleton, with getters and setters for each key. Each getter falls back to a default when its
 * key was never written: English, spinner position 0, font size 24, reminders and transliteration
 * off, and first launch true. Setters use apply(), which updates the in-memory values at once and
 * writes the file in the background, so a getter called right after a setter already sees the new
 * value.
 */
package com.brividex.last10surahforkids.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's choices, kept in SharedPreferences. The translation values are the spinner entries
 * that the language spinners save.
 */
public class AppPreference {
    public static final String TEST_DEVICE_KEY = "B3EEABB8EE11C2BE770B684D95219ECB";
    public static final String TRANSLATION_ENGLISH = "English";
    public static final String TRANSLATION_URDU = "Urdu";
    public static final String TRANSLATION_HINDI = "Hindi";
    public static final String TRANSLATION_BENGALI = "Bengali";

    private static final String PREF_NAME = "last10surah_preferences";
    private static final String KEY_TRANSLATION_LANGUAGE = "translation_language";
    private static final String KEY_SPINNER_POSITION = "spinner_position";
    private static final String KEY_FONT_SIZE = "font_size";
    private static final String KEY_NOTIFICATION_STATE = "notification_state";
    private static final String KEY_TRANSLITERATION_STATE = "transliteration_state";
    private static final String KEY_SURAH_TRANSLITERATION = "surah_transliteration";
    private static final String KEY_APP_FIRST_TIME = "app_first_time";

    /**
     * Created on the first getInstance call and then kept in this static field.
     */
    private static AppPreference instance;
    private final SharedPreferences preferences;

    private AppPreference(Context context) {
        // Uses the application context, so the singleton holds no Activity even when one is passed
        // in.
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads calling first at once still build one instance; once it
     * exists, the context passed is ignored.
     */
    public static synchronized AppPreference getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreference(context);
        }
        return instance;
    }

    public String getTranslationLanguage() {
        return preferences.getString(KEY_TRANSLATION_LANGUAGE, TRANSLATION_ENGLISH);
    }

    public void setTranslationLanguage(String language) {
        preferences.edit().putString(KEY_TRANSLATION_LANGUAGE, language).apply();
    }

    public int getSpinnerPosition() {
        return preferences.getInt(KEY_SPINNER_POSITION, 0);
    }

    public void setSpinnerPosition(int position) {
        preferences.edit().putInt(KEY_SPINNER_POSITION, position).apply();
    }

    public int getFontSize() {
        return preferences.getInt(KEY_FONT_SIZE, 24);
    }

    public void setFontSize(int fontSize) {
        preferences.edit().putInt(KEY_FONT_SIZE, fontSize).apply();
    }

    public boolean getNotificationState() {
        return preferences.getBoolean(KEY_NOTIFICATION_STATE, false);
    }

    public void setNotificationState(boolean state) {
        preferences.edit().putBoolean(KEY_NOTIFICATION_STATE, state).apply();
    }

    public boolean getTransliterationState() {
        return preferences.getBoolean(KEY_TRANSLITERATION_STATE, false);
    }

    public void setTransliterationState(boolean state) {
        preferences.edit().putBoolean(KEY_TRANSLITERATION_STATE, state).apply();
    }

    /**
     * Reads the same key as isTransliterationEnable, the one setSurahTransliteration writes;
     * transliteration_state is a separate key with its own getter and setter.
     */
    public boolean getSurahTransliteration() {
        return isTransliterationEnable();
    }

    public void setSurahTransliteration(boolean enable) {
        preferences.edit().putBoolean(KEY_SURAH_TRANSLITERATION, enable).apply();
    }

    public boolean isTransliterationEnable() {
        return preferences.getBoolean(KEY_SURAH_TRANSLITERATION, false);
    }

    public boolean isAppFirstTime() {
        // Defaults to true, so an install that never stored this key counts as a first launch
        // until setAppFirstTimePref(false) is called.
        return preferences.getBoolean(KEY_APP_FIRST_TIME, true);
    }

    public void setAppFirstTimePref(boolean firstTime) {
        preferences.edit().putBoolean(KEY_APP_FIRST_TIME, firstTime).apply();
    }
}
