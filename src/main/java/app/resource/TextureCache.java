/*
 * Caches loaded images by path with a reference count, using three Vectors kept index-aligned:
 * key, object and count at the same position. Repeat loads of a path return the cached object and
 * raise its count; unloadTexture lowers the count and removes the entry from all three lists when
 * the last reference goes. With usePacked set, images are read from a byte range of one atlas
 * file; otherwise, or if a name is not in the atlas, from their own file.
 */
package app.resource;

import app.game.GameConfig;

import com.badlogic.gdx.graphics.m;
import com.badlogic.gdx.graphics.p;

import java.util.Vector;

public final class TextureCache {
	private static Vector textureKeys=new Vector();
	private static Vector textures=new Vector();
	private static Vector refCounts=new Vector();
	public static PackedImageIndex atlas;
	public static String atlasPath;
	public static boolean usePacked =false;
	
	public static p loadTexture(String imgPath){
		for (int i = 0; i < textureKeys.size(); i++) {
			if(imgPath.equals(textureKeys.get(i))){
				refCounts.set(i, ((Integer)refCounts.get(i)).intValue() + 1);
				return (p)textures.get(i);
			}
		}

		p img;

		if (usePacked) {
			// The atlas is looked up by file name only, so "ui/a.png" and "bg/a.png" map to the
			// same atlas entry.
			String picName = imgPath.substring(imgPath.lastIndexOf("/") + 1, imgPath.length());

			int byteLength=0;
			int offset=0;

			for (int i = 0; i < atlas.names.length; i++) {
				if (atlas.names[i].equals(picName)) {
					offset = atlas.offsets[i];
					byteLength = atlas.lengths[i];
					break;
				}
			}
			// A length of 0 means no atlas name matched, so the image is read from its own file.
			if (byteLength == 0) {
				System.err.println("No Pcaked Image as \"" + picName + "\"! load image from " + imgPath);
				img = new p(AssetLoader.getFile(imgPath));//若没有打包进大图时退而使用文件
			} else {
				// The atlas offsets are relative, so baseOffset is added to get the position in
				// the atlas file.
				img = new p(new PackedTextureData(AssetLoader.getFile(atlasPath), offset + atlas.baseOffset, byteLength));
			}
		} else {
			if(GameConfig.useRgb565)
			img=new p(AssetLoader.getFile(imgPath), m.RGB565, false);
			else img=new p(AssetLoader.getFile(imgPath));
		}

		textures.add(img);
		textureKeys.add(imgPath);
		refCounts.add(Integer.valueOf(1));
		return img;
		}
	
	public static void unloadTexture(String imgPath){
		boolean found=false;
		if(imgPath!=null)
		for (int i = 0; i < textureKeys.size(); i++) {
			if(imgPath.equals(textureKeys.get(i))){
				found=true;
				Object ref=refCounts.get(i);
				int refCount=((Integer)ref).intValue();
				// At a count of 1 the entry is removed from all three lists together, keeping them
				// aligned, before c() is called on the removed object.
				if(refCount==1){
					p img=(p)textures.get(i);
					textures.removeElementAt(i);
					textureKeys.removeElementAt(i);
					refCounts.removeElementAt(i);
					img.c();
				}else if(refCount>1){
					refCounts.set(i, ((Integer)refCounts.get(i)).intValue() - 1);
				}
			}
		}
		// A null path or a path that was never loaded only prints an error.
		if(!found) System.err.println("Unload Texture Error: No such texture["+imgPath+"]!");
		}
}
