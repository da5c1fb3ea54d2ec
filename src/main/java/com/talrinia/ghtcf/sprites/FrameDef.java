/*
 * Pairs a drawable id with a private copy of a frame id array. getResourceId returns -1 for an
 * index at or past the end.
 */
package com.talrinia.ghtcf.sprites;

public final class FrameDef {
	private int[] ids;
	public int drawableId;
	public FrameDef(int[] frameIds, int drawable) {
		ids = new int[frameIds.length];
		System.arraycopy(frameIds, 0, ids, 0, frameIds.length);
		drawableId = drawable;
	}
	
	public final int getResourceId(int index) {
		if(ids.length > index)
			return ids[index];
		return -1;
	}
}
