package com.tallatix.android.common.task;

import com.google.gson.Gson;
import com.tallatix.android.common.exception.HttpException;
import com.tallatix.android.common.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Reads a JSON file (as FileUtil.saveObject writes them) into an existing object of the
 * file's type.
 */
public class JsonFileReader {

    private static final Gson GSON = new Gson();

    /** Fills target from the file; failures are thrown as HttpException. */
    public static void readFile(Object target, String path) throws HttpException {
        try (InputStream in = new FileInputStream(new File(path))) {
            Object read = GSON.fromJson(new String(FileUtil.readBytes(in), "UTF-8"), target.getClass());
            if (read != null) {
                copyFields(read, target);
            }
        } catch (Exception e) {
            throw new HttpException(e);
        }
    }

    /** target filled from the file, or null when the file is missing or cannot be read. */
    public static Object readJson(Object target, String path) {
        if (!new File(path).exists()) {
            return null;
        }
        try {
            readFile(target, path);
            return target;
        } catch (HttpException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void copyFields(Object from, Object to) throws IllegalAccessException {
        for (Class<?> c = from.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                field.set(to, field.get(from));
            }
        }
    }
}
