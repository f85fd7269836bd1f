// Stand-in for the cheese library's StatedFragment (not served by any registry): a support Fragment; its two
// subclasses override none of its own hooks, so it adds nothing.
package com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app;

import android.support.v4.app.Fragment;

public class StatedFragment extends Fragment {
}
