/*
 * Array adapter that fills a grid from a FrameDef array. Count, items and ids are read straight
 * from that array, not from ArrayAdapter's own list, and each cell shows one entry's drawable.
 * setComponents only replaces the array and sends no change notice, so a caller that swaps it must
 * refresh the grid itself.
 */
package com.talrinia.ghtcf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.talrinia.ghtcf.sprites.FrameDef;

public final class ComponentGridAdapter extends ArrayAdapter {

	private Context context;
	private FrameDef[] components;
	private int selectedPosition = 0;
	private int highlightPosition = 0;
	
	public ComponentGridAdapter(Context c, FrameDef[] comps) {
		super(c, R.id.gridComponents);
		context = c;
		components = comps;
	}
	
	public final void setComponents(FrameDef[] comps) {
		components = comps;
	}
	
	@Override
	public final int getCount() {
		return components.length;
	}

	@Override
	public final Object getItem(int position) {
		return components[position];
	}

	@Override
	public final long getItemId(int position) {
		// The entry's first frame id is used as the item id, and getResourceId yields -1 when the
		// entry has no frames.
		return components[position].getResourceId(0);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v;
        if (convertView == null) {
            v = new View(context);
        }
        v = inflater.inflate(R.layout.layout_component, null);
        ImageView i = (ImageView)v.findViewById(R.id.imgComponent);
        if(components.length != 0) {
        	i.setImageResource(components[position].drawableId);
        } else
        	i.setImageResource(R.drawable.bz0);
        return v;
	}
}
