/*
 * Builds the plugin activity on a fresh ServerDevice application and checks that its speaker
 * list's adapter holds exactly one row before anything is fetched.
 */
package com.tallatix.android.view.reader;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The voice plugin page on a first run, before the plugin is fetched. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class PluginActivityTest {
    @After
    public void stop() {
        // Stops the server ServerDevice runs, after the test.
        ServerDevice.stopServer();
    }

    @Test
    public void pluginPageListsTheVoicePluginBeforeItIsFetched() {
        PluginActivity page = Robolectric.buildActivity(PluginActivity.class).setup().get();
        assertEquals(1, ((ListView) page.findViewById(R.id.plugin_lv_speaker)).getAdapter().getCount());
    }
}
