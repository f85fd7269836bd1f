package com.group.nerva.hatemhaircenter.FoldingCell;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.group.nerva.hatemhaircenter.R;
import com.ramotion.foldingcell.FoldingCell;

import java.util.ArrayList;

/**
 * Shows a folding-cell list built from Item.getTestingList(), with one button handler for the
 * first item and a default handler for the rest.
 */
public class TestFolding extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.products_list_layout);

    // get our list view
    ListView theListView = (ListView) findViewById(R.id.mainListView);

    // prepare elements to display
    final ArrayList<Item> items = Item.getTestingList();

    // add custom btn handler to first list item
    items.get(0).setRequestBtnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Toast.makeText(getApplicationContext(), "CUSTOM HANDLER FOR FIRST BUTTON", Toast.LENGTH_SHORT).show();
      }
    });

    // add default btn handler for all list items
    final FoldingCellListAdapter adapter = new FoldingCellListAdapter(this, items);
    // The first item's own listener is set above and is expected to take priority over this
    // default.
    adapter.setDefaultRequestBtnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Toast.makeText(getApplicationContext(), "DEFAULT HANDLER FOR ALL BUTTONS", Toast.LENGTH_SHORT).show();
      }
    });

    // set elements to adapter
    theListView.setAdapter(adapter);

    // set on click event listener to list view
    theListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      // The cast assumes every row the adapter returns is a FoldingCell.
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // toggle clicked cell state
        ((FoldingCell) view).toggle(false);
        // register in adapter that state for selected cell is toggled
        adapter.registerToggle(pos);
      }
    });
  }
}
