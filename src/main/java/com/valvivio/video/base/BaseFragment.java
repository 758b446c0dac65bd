package com.valvivio.video.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments of the older live screens (an AndroidX fragment, so that they can be hosted by the
 * AppCompat activities and pagers of this package).
 */
public abstract class BaseFragment extends Fragment {
}
