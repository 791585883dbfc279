// Stand-in for the FBReader engine (ZLibrary): the text style set (the app only holds it).
package org.geometerplus.zlibrary.text.view.style;

public class ZLTextStyleCollection {
    public final String Screen;

    public ZLTextStyleCollection(String screen) {
        Screen = screen;
    }
}
