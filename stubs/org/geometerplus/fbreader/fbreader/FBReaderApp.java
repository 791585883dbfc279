// Stand-in for the FBReader engine: the reading application (view settings, the opened book's model
// and the contents entry being read).
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.geometerplus.zlibrary.core.application.ZLApplication;

public class FBReaderApp extends ZLApplication {
    public final ViewOptions ViewOptions = new ViewOptions();
    public volatile BookModel Model;
    private TOCTree currentTOCElement;

    public TOCTree getCurrentTOCElement() {
        return currentTOCElement;
    }

    public void setCurrentTOCElement(TOCTree element) {
        currentTOCElement = element;
    }
}
