package com.tallatix.android.view;

import android.support.v4.app.Fragment;

/**
 * Base of the app's plain (non-home) fragments.
 */
public class BaseFragment extends Fragment {
}
