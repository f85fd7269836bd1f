/*
 * Binds a list of ItemData to a spinner: for every row it inflates the layout given as groupid,
 * then fills the R.id.img image from getImageId and the R.id.txt text from getText. The closed
 * spinner and its drop-down list use the same row view. convertView is ignored, so each call
 * inflates a fresh view.
 */
package com.group.nerva.hatemhaircenter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<ItemData>{
    Activity context;
    ArrayList<ItemData> list;
    LayoutInflater inflater;
    int groupid;

    public SpinnerAdapter(Activity context, int groupid, int id,ArrayList<ItemData>
            list){
        // The id passed to ArrayAdapter is the resource that adapter would use itself, but getView
        // inflates groupid instead.
        super(context,id,list);
        this.list=list;
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groupid=groupid;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         View itemView=inflater.inflate(groupid, parent,false);
         ImageView imageView=(ImageView) itemView.findViewById(R.id.img);
         imageView.setImageResource(list.get(position).getImageId());
         TextView textView=(TextView)itemView.findViewById(R.id.txt);
         textView.setText(list.get(position).getText());
         return itemView;
    }
    public View getDropDownView(int position, View convertView,ViewGroup parent) {
              return getView(position, convertView, parent);
    }
}
