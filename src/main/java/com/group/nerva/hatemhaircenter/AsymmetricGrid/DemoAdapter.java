package com.group.nerva.hatemhaircenter.AsymmetricGrid;

import android.widget.ListAdapter;

/**
 * The list adapter an AsymmetricGridViewAdapter wraps.
 */
public interface DemoAdapter extends ListAdapter {
}
