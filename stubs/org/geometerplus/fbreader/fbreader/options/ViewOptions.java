// Stand-in for the FBReader engine: view settings (colour profile; the text style set).
package org.geometerplus.fbreader.fbreader.options;

import org.geometerplus.zlibrary.core.options.ZLStringOption;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;

public class ViewOptions {
    private static final ZLTextStyleCollection STYLES = new ZLTextStyleCollection("Base");

    public final ZLStringOption ColorProfileName = new ZLStringOption("Options", "ColorProfile", "defaultLight");

    public ZLTextStyleCollection getTextStyleCollection() {
        return STYLES;
    }
}
