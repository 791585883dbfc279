// Stand-in for the FBReader engine: a table-of-contents node (title and sub-entries).
package org.geometerplus.fbreader.bookmodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TOCTree {
    public final TOCTree Parent;
    public final int Level;
    private final List<TOCTree> subtrees = new ArrayList<>();
    private String text;

    public TOCTree() {
        this(null);
    }

    public TOCTree(TOCTree parent) {
        Parent = parent;
        Level = parent == null ? 0 : parent.Level + 1;
        if (parent != null) {
            parent.subtrees.add(this);
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean hasChildren() {
        return !subtrees.isEmpty();
    }

    public List<TOCTree> subtrees() {
        return Collections.unmodifiableList(subtrees);
    }
}
