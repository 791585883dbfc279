/*
 * Walks the reading-preference path from the started app. ReadLikeActivity's edit button opens
 * GeneActivity, and a gene row is drawn before and after a tap to prove that its look changed. The
 * save button must add exactly one GET /ci/userGenes line to the server log, and reopening the
 * page must mark the same gene ids. uploads counts those log lines, look renders a row to a
 * bitmap, and checked reads the ids the page holds as checked.
 */
package com.tallatix.android.view.account;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tallatix.mitaoread.AppStartTest;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

/** Reading preference from the started app: the gene page lists the genes, and a tapped gene looks checked, the saved choice reaches /ci/userGenes and is marked when the page opens again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GeneActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    /**
     * Counts uploads by splitting the whole log on the request prefix. Because the limit is -1,
     * trailing empty parts are kept, so a log with two matches gives three parts and a count of 2,
     * even when the log ends with a match.
     */
    static int uploads() throws Exception {
        String log = new String(Files.readAllBytes(new File("target/start/server.log").toPath()), StandardCharsets.UTF_8);
        return log.split("GET /ci/userGenes\\?", -1).length - 1;
    }

    @Test
    public void theGenesShowAndTheSavedChoiceIsUploadedAndMarkedAgain() throws Exception {
        AppStartTest.launch(AppStartTest.presetTitles());
        ReadLikeActivity readLike = Robolectric.buildActivity(ReadLikeActivity.class).setup().get();
        tap(readLike.findViewById(R.id.read_like_edit));
        GeneActivity genes = (GeneActivity) AppStartTest.startNext();
        RecyclerView list = genes.findViewById(R.id.change_gene_list);
        assertTrue(list.getAdapter().getItemCount() > 1);
        // Child index 1 is the row that the test reads, draws and taps throughout.
        TextView first = list.getChildAt(1).findViewById(R.id.gene_item_name);
        assertTrue(first.getText().length() > 0);

        // The count before saving, so the later check proves one new upload and not an earlier
        // one.
        int before = uploads();
        // A bitmap of the row before the tap; comparing pixels with sameAs checks what is drawn,
        // not a field.
        Bitmap look = look(list.getChildAt(1));
        tap(list.getChildAt(1));
        assertFalse("a tapped gene looks otherwise", look.sameAs(look(list.getChildAt(1))));
        // The checked ids are taken before saving, to compare with the reopened page's.
        List<Integer> chosen = checked(genes);
        tap(genes.findViewById(R.id.change_gene_btn));
        // Reading the log can throw a checked exception; it is rethrown unchecked from the wait
        // condition.
        waitFor(() -> {
            try {
                return uploads() > before;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Exactly one more upload, so two sends for a single save fail here.
        assertEquals(before + 1, uploads());

        // A fresh ReadLikeActivity opens the page again, so the marks must come from the saved
        // choice and not from the first page's objects.
        tap(Robolectric.buildActivity(ReadLikeActivity.class).setup().get().findViewById(R.id.read_like_edit));
        GeneActivity again = (GeneActivity) AppStartTest.startNext();
        // Guards against a tap that checked nothing, which would let the equality below pass on
        // two empty lists.
        assertFalse(chosen.isEmpty());
        assertEquals(chosen, checked(again));
    }

    static Bitmap look(View view) {
        // Sized to the view's laid-out width and height; with native graphics the bitmap holds the
        // row's real pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static List<Integer> checked(GeneActivity activity) {
        return activity.genes.stream().filter(gene -> gene.checked).map(gene -> gene.geneId).collect(Collectors.toList());
    }
}
