/*
 * Copies files from the APK assets to the file system by walking AssetManager.list recursively; an
 * entry with no children is treated as a file. One entry point mirrors the whole asset tree under
 * a directory; the other searches for one file by name and copies only that file. IO errors are
 * logged and skipped rather than thrown, so a failed copy can leave a partial tree.
 */
package com.jalnorio.webkit.wtymainframekit.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 复制 assets 到本地目录
 */
public class AssertCopyer {

    /** 复制全部 assets，保持目录结构 */
    public static void copyAllAssets(Context context, String destDir) {
        copyDir(context.getAssets(), "", new File(destDir));
    }

    /** 在 assets 中按文件名找到 assetName，复制为 destDir/assetName */
    public static void copyAllAssets(Context context, String assetName, String destDir) {
        // Searches depth-first from the asset root and takes the first match. The copy is named
        // after assetName, so a nested match such as "web/app.js" for "app.js" lands at
        // destDir/app.js.
        String path = find(context.getAssets(), "", assetName);
        if (path != null) {
            copyFile(context.getAssets(), path, new File(destDir, assetName));
        }
    }

    private static String find(AssetManager assets, String dir, String name) {
        try {
            for (String child : assets.list(dir)) {
                String path = dir.isEmpty() ? child : dir + "/" + child;
                // Matches the full path or its last segments, so "a/b.txt" matches both "b.txt"
                // and "a/b.txt". A match that has children counts as a directory and is searched
                // instead.
                if ((path.equals(name) || path.endsWith("/" + name)) && assets.list(path).length == 0) {
                    return path;
                }
                String found = find(assets, path, name);
                if (found != null) {
                    return found;
                }
            }
        } catch (IOException e) {
            LogUtil.e("AssertCopyer", e.toString());
        }
        return null;
    }

    private static void copyDir(AssetManager assets, String dir, File dest) {
        try {
            String[] children = assets.list(dir);
            // list returns no children for a file, so a childless path other than the root is
            // copied as a file. The root "" is excluded so an empty asset set copies nothing.
            if (children.length == 0 && !dir.isEmpty()) {
                copyFile(assets, dir, dest);
                return;
            }
            for (String child : children) {
                copyDir(assets, dir.isEmpty() ? child : dir + "/" + child, new File(dest, child));
            }
        } catch (IOException e) {
            LogUtil.e("AssertCopyer", e.toString());
        }
    }

    private static void copyFile(AssetManager assets, String path, File dest) {
        // Creates missing parent directories first so FileOutputStream can open the destination.
        dest.getParentFile().mkdirs();
        try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            // Streams in 8 KB chunks; try-with-resources closes both streams even when a read or
            // write fails.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            LogUtil.e("AssertCopyer", e.toString());
        }
    }
}
