import javax.microedition.lcdui.Image;

/**
 * Stretches an image to a new size, taking the nearest source pixel and keeping its alpha.
 */
public final class ImageScaler
{
	public static Image scale(Image source,int width,int height)
	{
		int sourceWidth=source.getWidth();
		int sourceHeight=source.getHeight();
		int[] sourcePixels=new int[sourceWidth*sourceHeight];
		source.getRGB(sourcePixels,0,sourceWidth,0,0,sourceWidth,sourceHeight);

		int[] pixels=new int[width*height];
		for(int y=0;y<height;y++)
		{
			for(int x=0;x<width;x++)
			{
				// Nearest pixel by integer division: shrinking width 8 to 4 reads source columns
				// 0, 2, 4 and 6.
				pixels[y*width+x]=sourcePixels[(y*sourceHeight/height)*sourceWidth+x*sourceWidth/width];
			}
		}
		return Image.createRGBImage(pixels,width,height,true);
	}
}
