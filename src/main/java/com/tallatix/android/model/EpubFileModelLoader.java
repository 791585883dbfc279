/*
 * Glide asks the Factory for a loader, the loader for a fetcher for each request, and the fetcher
 * for a stream. Once the load is over, Glide calls cleanup, which closes the zip that loadData
 * opened. No scaling is done here: the stream is the whole image as stored in the zip.
 */
package com.tallatix.android.model;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Glide's loader for a local book's cover (ApplicationData registers it): an epub's cover is the
 * image in its zip whose name holds "cover", else its first image. A book without one (a txt
 * file) fails, and the shelf shows its default cover.
 */
public class EpubFileModelLoader implements StreamModelLoader<EpubFileModel> {

    /**
     * Stateless factory: each build call returns a new loader, and teardown has nothing to
     * release.
     */
    public static class Factory implements ModelLoaderFactory<EpubFileModel, InputStream> {
        @Override
        public ModelLoader<EpubFileModel, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new EpubFileModelLoader();
        }

        @Override
        public void teardown() {
        }
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final EpubFileModel model, int width, int height) {
        // Builds a new fetcher for each request, so each fetcher holds its own zip handle. The
        // width and height passed in are not used.
        return new DataFetcher<InputStream>() {
            // Set by loadData and closed by cleanup. It stays null if the ZipFile constructor
            // throws.
            private ZipFile zip;

            @Override
            public InputStream loadData(Priority priority) throws Exception {
                // Opening a file that is not a zip throws here, before any entry is read, and zip
                // then stays null.
                zip = new ZipFile(model.getPath());
                ZipEntry cover = null;
                for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                    ZipEntry entry = entries.nextElement();
                    String name = entry.getName().toLowerCase();
                    // The name is lowercased before matching, so COVER.JPG and cover.jpg count
                    // alike. Only jpg, jpeg and png names qualify, and the full entry path is
                    // matched, so a folder named covers also counts.
                    if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                        // The first image is kept as a fallback, and any later image whose name
                        // holds "cover" replaces it, so the last such image wins. For a.png,
                        // cover1.jpg, cover2.png the result is cover2.png.
                        if (cover == null || name.contains("cover")) {
                            cover = entry;
                        }
                    }
                }
                // When there are no images at all, the zip is still open here; cleanup closes it
                // after this throw.
                if (cover == null) {
                    throw new FileNotFoundException("no cover image in " + model.getPath());
                }
                // The stream reads from the open zip, so the zip must stay open until Glide has
                // decoded it. Closing the zip in cleanup also closes this stream.
                return zip.getInputStream(cover);
            }

            @Override
            public void cleanup() {
                // A failure to close is ignored and not reported to Glide.
                try {
                    if (zip != null) {
                        zip.close();
                    }
                } catch (IOException ignored) {
                }
            }

            @Override
            public String getId() {
                // Glide's cache key: two models with the same path share one cached cover.
                return model.getPath();
            }

            // Has nothing to interrupt; once started, loadData runs to completion.
            @Override
            public void cancel() {
            }
        };
    }
}
