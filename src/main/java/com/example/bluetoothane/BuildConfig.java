package com.example.bluetoothane;

/** Автоматически сгенерированный файл. Не редактировать этот файл.
 */
public final class BuildConfig {
    public final static boolean DEBUG = true;
}
