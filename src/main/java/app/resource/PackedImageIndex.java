/*
 * Parallel arrays: one index i must describe the same image in each.
 */
package app.resource;

/**
 * Where each image lies inside a packed file: names[i] is at offsets[i] + baseOffset, lengths[i]
 * bytes long.
 */
public final class PackedImageIndex {
	public String[] names;
	public int[] offsets;
	public int[] lengths;
	public int baseOffset;
}
