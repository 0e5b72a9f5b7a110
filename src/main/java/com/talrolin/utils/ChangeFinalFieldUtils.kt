/*
 * Overwrites static fields of BuildConfig and Constants at runtime through Java reflection,
 * looking each field up by name. Each helper makes the field accessible, writes the new value,
 * then restores the earlier accessibility, logging along the way. Every reflection exception
 * listed is caught and only printed, so callers get no signal of whether the write happened.
 */
package com.talrolin.utils

import com.framework.Logger
import com.talrolin.mobilemiosk.BuildConfig

/**
 * a1 is a compile-time constant and a2 a plain top-level property, and pr prints both.
 */
const val a1: Int = 101
val a2: Int = 102

fun pr(){
    println("const val a1 $a1")
    println("val a2 $a2")
}

fun changeBuildConfigFieldValue(buildConfigFieldName: String, newValue: Boolean) {
    try {
        // An unknown name raises NoSuchFieldException here, which the catch below only prints.
        val field = BuildConfig::class.java.getDeclaredField(buildConfigFieldName)
        Logger.d("ChangeFinalFieldUtils", " before change field.name ${field.name}, value ${field}, is access ${field.isAccessible}")
        // Logs GEO_COMPLY_GIF whichever field name was passed.
        Logger.d("ChangeFinalFieldUtils","before GEO_COMPLY_GIF value ${BuildConfig.GEO_COMPLY_GIF}")

        val wasAccessible = field.isAccessible
        field.isAccessible = true
        // For a static field the first argument is ignored. newValue is boxed and must fit the
        // field's type, or IllegalArgumentException is raised.
        field.set(BuildConfig::class.java, newValue)

        Logger.d("ChangeFinalFieldUtils", "after change field.name ${field.name}, value ${field}, is access ${field.isAccessible})")
        Logger.d("ChangeFinalFieldUtils","after GEO_COMPLY_GIF value ${BuildConfig.GEO_COMPLY_GIF}")

        // Reached only on the success path, because an exception from set skips this restore.
        field.isAccessible = wasAccessible
        val value = BuildConfig.GEO_COMPLY_GIF
        Logger.d("ChangeFinalFieldUtils","at the end GEO_COMPLY_GIF value $value, is acccess ${field.isAccessible}")
    }
    catch (e: NoSuchFieldException) {
        e.printStackTrace();
    } catch (e: SecurityException) {
        e.printStackTrace();
    } catch (e: IllegalArgumentException) {
        e.printStackTrace();
    } catch (e: IllegalAccessException) {
        e.printStackTrace();
    }
}
fun changeConstantsClassFieldValue(fieldName: String, newValue: String) {
    try {
        val field = Constants::class.java.getDeclaredField(fieldName)
        val wasAccessible = field.isAccessible
        field.isAccessible = true

        Logger.d("ChangeFinalFieldUtils"," before change access ${field.isAccessible}, get value ${field.get(Constants::class.java)}")
        // Same write as above but with a String, so the field's type must accept a String.
        field.set(Constants::class.java, newValue)
        // Runs only if set succeeds, so a thrown exception leaves the field accessible.
        field.isAccessible = wasAccessible
        // Fixed message, logged whatever fieldName was given.
        Logger.d("ChangeFinalFieldUtils"," after change Android Periodic Check")
    } catch (e: NoSuchFieldException) {
        Logger.d("ChangeFinalFieldUtils"," NoSuchFieldException")
        e.printStackTrace()
    } catch (e: SecurityException) {
        Logger.d("ChangeFinalFieldUtils"," SecurityException")
        e.printStackTrace();
    } catch (e: IllegalArgumentException) {
        Logger.d("ChangeFinalFieldUtils"," IllegalArgumentException")
        e.printStackTrace();
    } catch (e: IllegalAccessException) {
        Logger.d("ChangeFinalFieldUtils"," IllegalAccessException")
        e.printStackTrace();
    }
}
