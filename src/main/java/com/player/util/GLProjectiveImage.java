package com.player.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;

import com.player.control.Matrix4;
import com.player.control.OrientationMath;
import com.player.control.Vector3;
import com.player.data.panoramas.Image;
import com.player.data.panoramas.LenParam;

/**
 * @类描述:鱼眼图投影转换与拼接
 */
public class GLProjectiveImage {
	Context mContext;

	/**
	 * Distortion model built from the current Image; StitchImage, convertDistortBitmap and the
	 * Image-based polar unwrap each replace it with a new instance.
	 */
	DistortiondataStruct disStruct;
	/**
	 * Geometry of the image whose pixels sit in fisherPixel; the two-argument sampleBilinear takes
	 * its width as the row stride and its width and height as the bounds.
	 */
	Image imagedata;
	/**
	 * Source pixels as packed ARGB ints, row-major with a stride equal to the image width, filled
	 * by Bitmap.getPixels; every conversion that uses it replaces it, and several clear it when
	 * they finish.
	 */
	int[] fisherPixel;

	public GLProjectiveImage() {
	}

	public GLProjectiveImage(Context mContext) {
		this.mContext = mContext;
	}

    /**
     * Maps the sphere direction last computed by sphereUtil.cal_sphere_xyz to a pixel in the lens
     * circle at the image's original resolution, so cal_sphere_xyz must run first. The direction
     * is rotated by the lens yaw, pitch and roll, which are given in degrees and converted to
     * radians. Its angle from the +y axis is divided by half of image.degree and passed through
     * GetDistortValue to get the normalised radius, and the azimuth places that radius around
     * centerx/centery.
     */
    private PointF mapToSourcePoint(SphereUtil sphereUtil, Image image, LenParam len,DistortiondataStruct distortiondataStruct) {
			Vector3 pVector= new Vector3();
			pVector.x=sphereUtil.dx;
			pVector.y=sphereUtil.dy;
			pVector.z=sphereUtil.dz;
			if(len.yaw!=0)
				sphereUtil.Rotation(new Vector3(0, 0, -1),(float) Math.toRadians(len.yaw),pVector);//yaw
			if(len.pitch!=0)
				sphereUtil.Rotation(new Vector3(-1, 0, 0), (float)Math.toRadians(len.pitch),pVector);//pitch
			if(len.roll!=0)
				sphereUtil.Rotation(new Vector3(0, -1, 0), (float)Math.toRadians(len.roll),pVector);//roll

			// Angle between the rotated direction and the +y axis, which acts as the lens axis: 0
			// on the axis, pi directly behind it.
			float inclination = (float) Math.atan2(Math.sqrt(pVector.x * pVector.x + pVector.z * pVector.z), pVector.y);
			// Example: an inclination of 90 degrees with image.degree 200 passes 90/100 = 0.9, so
			// the lens rim at half the field of view maps to 1.0 before the distortion curve is
			// applied.
			float tarangle=distortiondataStruct.GetDistortValue((float) (inclination/Math.PI*180)/(image.degree/2.0f), image.device,len);

			float azimuth = (float) Math.atan2(pVector.z,pVector.x);
			// Simplifies to centerx + tarangle*dr*cos(azimuth); e.g. tarangle 0.5, dr 800, centerx
			// 1000 and azimuth 0 give 1400.
			float srcx=(float) ((tarangle* Math.cos(azimuth) + 1) * 0.5 * len.dr * 2 + (len.centerx-len.dr));
			float srcy=(float) ((tarangle*Math.sin(azimuth) + 1) * 0.5 * len.dr  * 2+ (len.centery-len.dr));

			// The clamp keeps the point inside the original frame but not inside the circle, so
			// callers test the distance to the centre themselves.
			srcx=Math.max((float) Math.min(srcx,image.originwidth-1),1);
			srcy=Math.max((float) Math.min(srcy,image.originheight-1),1);

			return new PointF(srcx,srcy);
	}

	/* 双线性采样，使用当前图像数据 */
	private int sampleBilinear(float fx,float fy) {
		// Samples fisherPixel with imagedata's dimensions; convertDistortBitmap, the single-lens
		// Image overload, the polar unwrap and convertImgeToRolate set both fields before calling
		// it.
		return sampleBilinear(fx,fy,fisherPixel,imagedata);
	}

	/* 双线性采样，使用当前像素缓存和指定图像尺寸 */
	private int sampleBilinear(float fx,float fy,Image image) {
		// Uses fisherPixel but takes the size from the given image; StitchImage and the devicename
		// overload call this form and never set imagedata.
		return sampleBilinear(fx,fy,fisherPixel,image);
	}

	/* 双线性采样 */
	private int sampleBilinear(float fx,float fy,int[] pixBuff ,Image image) {
	// The integer cell is found by truncation, so fx must lie in [0, width) and fy in [0, height),
	// or the first read falls outside the buffer.
	int ix=0;
	int iy=0;
	ix = (int) fx;
	iy =(int) fy;
	int p[] = new int[4];
	p[0] = pixBuff[iy * image.width + ix];
	// On the last column or row the missing neighbours repeat p[0], so edge pixels need no
	// padding.
	if (ix + 1 < image.width) {
		p[1] = pixBuff[iy * image.width + ix+1];
	} else {
		p[1] = p[0];
	}

	if (iy + 1 < image.height) {
		p[2] = pixBuff[(iy+1) * image.width + ix ];
	} else {
		p[2] = p[0];
	}

	if (iy + 1 < image.height && ix + 1 < image.width) {
		p[3] = pixBuff[(iy+1) * image.width + ix + 1];
	} else {
		p[3] = p[0];
	}


	int rgb[] = new int[4];
	//求出小数部分
	float dx=fx - ix;
	float dy=fy - iy;

	int weight[] = new int[4];

	// Weights are the four bilinear areas scaled by 256; e.g. dx 0.25 and dy 0.5 give 96, 32, 96
	// and 32, which sum to 256, so the >>8 below brings each weighted sum back to 0..255.
	// Truncation can leave the sum a little under 256.
	weight[0]=(int) ((1.0f - dx) * (1.0f - dy) * 256.0f);
	weight[1] = (int) ((dx)*(1.0f-dy) * 256.0f);
	weight[2] = (int) ((1.0f-dx)*(dy) * 256.0f);
	weight[3] = (int) ((dx)*(dy) * 256.0f);

	// Each byte of the ARGB int is blended on its own: rgb[0] is the lowest byte (blue) and rgb[3]
	// the alpha byte, and they are repacked in the same order.
	rgb[0] = ( (p[0]&0xff)*weight[0] + (p[1]&0xff)*weight[1] + (p[2]&0xff)*weight[2]+ (p[3]&0xff)*weight[3]) >> 8;
	rgb[1] = ( (p[0]>>8&0xff)*weight[0] + ( (p[1]>>8)&0xff)*weight[1] + ( (p[2]>>8)&0xff)*weight[2]+ ( (p[3]>>8)&0xff)*weight[3]) >> 8;
	rgb[2] = ( (p[0]>>16&0xff)*weight[0] + ( (p[1]>>16)&0xff)*weight[1] + ( (p[2]>>16)&0xff)*weight[2]+ ( (p[3]>>16)&0xff)*weight[3]) >> 8;
	rgb[3] = ( (p[0]>>24&0xff)*weight[0] + ( (p[1]>>24)&0xff)*weight[1] + ( (p[2]>>24)&0xff)*weight[2]+ ( (p[3]>>24)&0xff)*weight[3]) >> 8;
	return (rgb[3] << 24) | (rgb[2] << 16) | (rgb[1] << 8) |rgb[0] ;
}


	/** 将双鱼眼图拼接为等距柱状全景图
	*/
   public Bitmap StitchImage(Bitmap frontimg,Image image) {
		// Works on one frame that holds two lens circles, so lenParam needs at least two entries.
		// image.width and height are set from the bitmap before deviveFilterWithBitmap runs. The
		// bitmap is recycled once its pixels are copied, so callers must not use it afterwards.
		// mapToSourcePoint gives points in original-resolution coordinates, and these are rescaled
		// to the bitmap size before sampling. The output is always 1024 by 512.
		long start= System.currentTimeMillis();
		image.width=frontimg.getWidth();
	   	image.height=frontimg.getHeight();
		image.deviveFilterWithBitmap(frontimg);

	   	DistortiondataStruct distortiondataStruct=new DistortiondataStruct(image);
	   	disStruct=distortiondataStruct;

		LenParam len0 = image.lenParam.get(0);
		LenParam len1 = image.lenParam.get(1);
		float r=len0.dr;
	   	float k=len1.dr;

	   int width = image.width;
	   int height = image.height;

	   fisherPixel=new int[width*height];
	   frontimg.getPixels(fisherPixel, 0, width,0,0,width,height);
	   frontimg.recycle();

		final int panoHeight = 512;
		final int panoWidth = 1024;
		SphereUtil sphereUtil=new SphereUtil(panoWidth,panoHeight);
		int []allPixels=new int[panoWidth*panoHeight];

		// Seam half-width in columns from maskdegree; e.g. maskdegree 190 gives (10/180)*1024 =
		// 56.9, truncated to 56.
		int maskpix= (int) (((image.maskdegree-180.0f)/180.0f)*panoWidth);

		// Here y walks the 1024 columns and x the 512 rows; the write index x*panoWidth+y keeps
		// the output row-major.
		for (int y = 0; y < panoWidth; ++y) {
			for (int x = 0; x < panoHeight; ++x) {
				int color=0xFF000000;
				sphereUtil.cal_sphere_xyz(y, x);
				PointF resultone = mapToSourcePoint(sphereUtil, image, len0,distortiondataStruct);
				PointF resulttwo = mapToSourcePoint(sphereUtil, image, len1,distortiondataStruct);
				// The circle tests use the original-resolution points, before the rescale below,
				// so they are in the same units as dr.
				float distanceOne = (float) Math.sqrt((resultone.x - len0.centerx) * (resultone.x - len0.centerx) + (resultone.y - len0.centery) * (resultone.y - len0.centery));
				boolean isouterone = distanceOne > r;
				float distanceTwo = (float) Math.sqrt((resulttwo.x - len1.centerx) * (resulttwo.x - len1.centerx) + (resulttwo.y - len1.centery) * (resulttwo.y - len1.centery));
				boolean isoutertwo = distanceTwo > k;
				resultone.x=image.width*resultone.x/image.originwidth;
				resultone.y=image.height*resultone.y/image.originheight;
				resulttwo.x=image.width*resulttwo.x/image.originwidth;
				resulttwo.y=image.height*resulttwo.y/image.originheight;
				// Columns left of 256-maskpix or right of 768+maskpix come only from lens 0; a
				// point outside its circle keeps the opaque black start value.
				if(y<panoWidth/4-maskpix||y>panoWidth*3/4+maskpix)
				{
					if(!isouterone)
					color=sampleBilinear(resultone.x,resultone.y,image);
				}else if(y>panoWidth/4+maskpix && y<panoWidth*3/4-maskpix){
					if(!isoutertwo)
					{
						color=sampleBilinear(resulttwo.x,resulttwo.y,image);
					}
				}else if((y>=panoWidth/4-maskpix&&y<=panoWidth/4+maskpix)||(y>=panoWidth*3/4-maskpix && y<=panoWidth*3/4+maskpix))
				{
					if(distanceOne<r && isoutertwo){
						color=sampleBilinear(resultone.x,resultone.y,image);
					}else if(isouterone && distanceTwo<=r){
						color=sampleBilinear(resulttwo.x,resulttwo.y,image);
					}
					else if(distanceOne<r && distanceTwo<r){
						int maxlen=y-(panoWidth/4-maskpix);
						if(y>panoWidth/2)
							maxlen=y-(panoWidth*3/4-maskpix);
						// r2 runs from 0 to 1 across the left band and, after the flip below, from
						// 1 back to 0 across the right band. Since lerp returns color1 at 0, each
						// band fades from lens 0 on its outer side to lens 1 on its inner side.
						// Example with maskpix 56: y = 256 gives 56/112 = 0.5, an even mix.
						float r2=(float)maxlen/(maskpix*2);
						if(y>panoWidth/2)
							 r2=1-r2;

						int color1=sampleBilinear(resultone.x,resultone.y,image);
						int color2=sampleBilinear(resulttwo.x,resulttwo.y,image);

						int red=(int) lerp(Color.red(color1),Color.red(color2),r2);
						int green=(int)lerp(Color.green(color1),Color.green(color2),r2);
						int blue=(int)lerp(Color.blue(color1),Color.blue(color2),r2);
						// Color.rgb makes the blended pixel opaque.
						color=Color.rgb(red,green,blue);
					}else{
						// A seam point that none of the tests above accept is written as 0.
						color=0;
					}
				}else{
					color=0;
				}
				allPixels[x*panoWidth+y]=color;
			}
		}


	   // RGB_565 stores no alpha, so the 0 and 0xFF000000 fill values both come out black.
	   Bitmap bitmapRet=Bitmap.createBitmap(panoWidth, panoHeight, Bitmap.Config.RGB_565);
	   bitmapRet.setPixels(allPixels,0,panoWidth, 0,0,panoWidth,panoHeight);

	   String info="end-start="+(System.currentTimeMillis()-start);

	   return bitmapRet;
   }

	/**
	 * t = 0 returns a and t = 1 returns b; e.g. a 100, b 200 and t 0.25 give 125.
	 */
	private float lerp(int a, int b, float t){
		return t*b+(1-t)*a;
	}
	/***
	 * 按给定的畸变参数对图像去畸变
	 * @param frontimg
	 * @return
	 */
	public Bitmap convertDistortBitmap(Bitmap frontimg,String devicename,float k1, float k2, float p1, float p2){
		// Builds a one-lens Image centred on the bitmap and stores k1, k2, p1 and p2 in the lens
		// fields a, b, c and d, then defers to the Image overload; devicename becomes image.type,
		// which chooses the mapping there.
		Image image=new Image();
		LenParam len0=new LenParam();
		image.lenParam.add(len0);

		image.width=frontimg.getWidth();
		image.height=frontimg.getHeight();
		image.lenParam.get(0).centerx=(int)image.width/2;
		image.lenParam.get(0).centery=(int)image.height/2;
		image.type = devicename;
		image.lenParam.get(0).a = k1;
		image.lenParam.get(0).b = k2;
		image.lenParam.get(0).c = p1;
		image.lenParam.get(0).d = p2;
		return convertDistortBitmap(frontimg,image);
	}

	/***
	 * 按图像数据中的畸变参数对图像去畸变
	 * @param frontimg
	 * @return
	 */
	public Bitmap convertDistortBitmap(Bitmap frontimg,Image image){
		// Inverse-maps each output pixel through disStruct: WidegetXY when image.type is "wangle"
		// and getRealXY otherwise, so type must not be null. image.width and height must match the
		// bitmap, which is recycled after its pixels are copied. Output pixels whose source falls
		// outside the frame stay 0.
		this.imagedata = image;
		int width=imagedata.width;
		int height=imagedata.height;

		fisherPixel=new int[width*height];
		frontimg.getPixels(fisherPixel, 0, width,0,0,width,height);
		frontimg.recycle();

		disStruct=new DistortiondataStruct(imagedata);
		int []allPixels=new int[width*height];
		long start= System.currentTimeMillis();
		// x is the output row and y the column, matching the index x*width+y.
		for (int x = 0; x < height; ++x) {
			for (int y = 0; y < width; ++y) {
				PointF resulttwo;
				if(imagedata.type.equals("wangle"))
					resulttwo = disStruct.WidegetXY(y,x);
				else
					resulttwo = disStruct.getRealXY(y,x);

				if(resulttwo.x<0 || resulttwo.x>image.width ||resulttwo.y<0||resulttwo.y>image.height){
					continue;
				}

				if(x==resulttwo.x && y>0)
					allPixels[x*width+y]=allPixels[x*width+y-1];
				else if(y==resulttwo.y && x>0)
					allPixels[x*width+y]=allPixels[(x-1)*imagedata.width+y];
				else
					allPixels[x*width+y]=sampleBilinear(resulttwo.x,resulttwo.y);
			}
		}

		// Releases the source buffer; the two-argument sampler cannot be used again until another
		// conversion refills it.
		fisherPixel=null;

		String info="end-start="+(System.currentTimeMillis()-start);
		Bitmap b0=Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		b0.setPixels(allPixels,0,width, 0,0,width,height);
		return b0;
	}

	/** 将鱼眼图展开为长方形图
	 *
	 * @param frontimg
	 * @param devicetype
	 * @return
	 */
	public Bitmap convertPanoFromFisherimage(Bitmap frontimg,int devicetype) {
		// Full-height form of the polar unwrap.
		return convertPanoFromFisherimage(frontimg,devicetype,false);
	}

	/** 将鱼眼图展开为长方形图
	 *
	 * @param frontimg
	 * @param devicetype
	 * @param flag 为 true 时输出高度取鱼眼半径
	 * @return
	 */
	public Bitmap convertPanoFromFisherimage(Bitmap frontimg,int devicetype, boolean flag) {
		// Creates a bare Image holding the bitmap size and device type, and leaves the lens centre
		// and radius to the Image overload.
		Image image=new Image();
		image.width=frontimg.getWidth();
		image.height=frontimg.getHeight();
		image.device=devicetype;

		return convertPanoFromFisherimage(frontimg,image,flag);

	}

	/** 将鱼眼图按镜头旋转参数转换为等距柱状全景图
	 *
	 * @param frontimg
	 * @param image
	 * @return
	 */
	public Bitmap convertFisheyeToPanoByRotaion(Bitmap frontimg, Image image) {
		// Single-lens equirectangular projection. deviveFilterWithBitmap is applied to the image
		// first, and then lens 0's centre, radius and rotation, together with image.degree, drive
		// the mapping. The bitmap is recycled after its pixels are copied.
		long start= System.currentTimeMillis();
		image.deviveFilterWithBitmap(frontimg);
		this.imagedata = image;

		int width=imagedata.width;
		int height=imagedata.height;

		//根据鱼眼图的fov大小，判断拼接宽高比例
		float fov=(float) (imagedata.degree*Math.PI/180);
		float fishradius=imagedata.lenParam.get(0).dr;
		// The height is the fisheye's pixels per radian (2r/fov) times pi/2, doubled, which covers
		// 180 degrees of latitude at the lens's radial resolution. Example: r 500 and degree 190
		// give fov 3.316 and 301.6 * 1.571 = 473.7, truncated to 473, so the height is 946 and the
		// width 1892; the cap below lowers this to 1024 by 512.
		int panoheight=(int) (2*fishradius/fov*Math.PI/2)*2;
		int panowidth=2*panoheight;
		if(panowidth>1024){
			panowidth=1024;
			panoheight=512;
		}

		int img_centerx=imagedata.lenParam.get(0).centerx;
		int img_centery=imagedata.lenParam.get(0).centery;

		fisherPixel=new int[width*height];
		frontimg.getPixels(fisherPixel, 0, width,0,0,width,height);
		frontimg.recycle();

		// Yaw, pitch and roll axes, the same ones mapToSourcePoint uses; they are shared by every
		// pixel.
		Vector3 xVector3=new Vector3(0,0,-1);
		Vector3 yVector3=new Vector3(-1,0,0);
		Vector3 zVector3=new Vector3(0,-1,0);
		Vector3 pVector=new Vector3();
		SphereUtil sphereUtil=new SphereUtil(panowidth,panoheight);
		int []allPixels=new int[panowidth*panoheight];

		for (int y = 0; y < panowidth; ++y) {
			for (int x = 0; x < panoheight; ++x) {
				rotateSpherePoint(pVector, sphereUtil, imagedata.lenParam.get(0), y, x, xVector3, yVector3, zVector3);

				// Doubling the off-axis angle and dividing by the full field of view gives an
				// angle-proportional radius of 1.0 at half the fov; e.g. 95 degrees off axis with
				// a 190-degree lens lands exactly on the rim.
				double inclination = 2*Math.atan2(Math.sqrt(pVector.x * pVector.x + pVector.z * pVector.z), pVector.y);
				float tarangle=(float) (inclination/fov);
				float azimuth = (float) Math.atan2(pVector.z,pVector.x);
				float srcX=(float) ((tarangle* Math.cos(azimuth) + 1) * 0.5 * fishradius * 2 + (img_centerx-fishradius));
				float srcY=(float) ((tarangle*Math.sin(azimuth) + 1) * 0.5 * fishradius  * 2+ (img_centery-fishradius));

				float distanceFromCenter = (float) Math.sqrt((srcX - img_centerx) * (srcX - img_centerx) + (srcY - img_centery) * (srcY - img_centery));

				// Points outside the circle, or within about two pixels of the frame edge, become
				// opaque black; the edge margin keeps the sampler's +1 neighbour inside the
				// buffer.
				if(distanceFromCenter > fishradius) {
					allPixels[x*panowidth+y]=0xFF000000;
				}else if(srcX>width-2 || srcY>height-2 || srcX<1 || srcY<1){
					allPixels[x*panowidth+y]=0xFF000000;
				}else{
					allPixels[x*panowidth+y]=sampleBilinear(srcX,srcY);
				}
			}
		}

		fisherPixel=null;
		Bitmap b0=Bitmap.createBitmap(panowidth, panoheight, Bitmap.Config.RGB_565);
		b0.setPixels(allPixels,0,panowidth, 0,0,panowidth,panoheight);

		String info="end-start="+(System.currentTimeMillis()-start);
		return b0;
	}

	/* 计算全景图上一点的球面坐标，并按镜头的 yaw/pitch/roll 旋转 */
	private Vector3 rotateSpherePoint(Vector3 pVector, SphereUtil sphereUtil, LenParam len, int x, int y, Vector3 xVector3, Vector3 yVector3, Vector3 zVector3) {
		// Fills pVector with the sphere direction for panorama column x and row y, rotates it in
		// place by yaw, then pitch, then roll about the given axes, and returns the same object.
		// Unlike mapToSourcePoint, this method passes the angles to Rotation unconverted, so they
		// must already be in radians; the two-bitmap overload passes Math.PI.
		sphereUtil.cal_sphere_xyz(x, y);
		pVector.x=sphereUtil.dx;
		pVector.y=sphereUtil.dy;
		pVector.z=sphereUtil.dz;
		if(len.yaw!=0)
			sphereUtil.Rotation(xVector3, len.yaw, pVector);//yaw
		if(len.pitch!=0)
			sphereUtil.Rotation(yVector3, len.pitch, pVector);//pitch
		if(len.roll!=0)
			sphereUtil.Rotation(zVector3, len.roll, pVector);//roll
		return pVector;
	}

	/***
	 * 创建可用的数据结构
	 * @param frontimage
	 * @param degree
	 * @param yaw
	 * @param pitch
	 * @param roll
	 * @return
	 */
	private Image createParamImage(Bitmap frontimage,int degree,float yaw, float pitch,float roll){
		// One-lens Image centred on the bitmap with a radius of half the height, so the circle is
		// assumed to span the full height.
		Image fronimage =new Image();
		fronimage.width=frontimage.getWidth();
		fronimage.height= frontimage.getHeight();
		fronimage.degree=degree;

		LenParam len=new LenParam();
		len.centerx= fronimage.width/2;
		len.centery= fronimage.height/2;
		len.dr= fronimage.height/ 2;
		len.yaw = yaw;
		len.pitch = pitch;
		len.roll = roll;

		fronimage.lenParam.add(len);
		return fronimage;
	}
	/**
	 * 对要进行缩放的bitmap进行重新定义大小
	 *
	 * @param bitmap
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	private Bitmap resizeBitmap(Bitmap bitmap, int newWidth,
			int newHeight) {
		// Scales the whole bitmap into a new RGB_565 bitmap of the requested size through a
		// Canvas; the source bitmap is not recycled here.
		Bitmap newbitmap = Bitmap.createBitmap(newWidth, newHeight,Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(newbitmap);

		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(),bitmap.getHeight()), new Rect(0, 0, newWidth, newHeight),null);

		return newbitmap;
	}
	/* 将鱼眼图转球面图 */
	public Bitmap convertPanoFromFisherimage(Bitmap frontimg, Image image,boolean flag) {
	   // Polar unwrap: column x is the angle x*pi/panoheight, so 2*panoheight columns cover a full
	   // turn, and row y is the distance in pixels from the lens centre. The input bitmap is not
	   // recycled, and unlike the panorama methods there is no 1024 cap on the width.
	   this.imagedata=image;
	   long start= System.currentTimeMillis();
	   disStruct=new DistortiondataStruct(imagedata);
	   this.imagedata.deviveFilterWithBitmap(frontimg);

	   int width=imagedata.width;
	   int height=imagedata.height;

	   fisherPixel=new int[width*height];
	   frontimg.getPixels(fisherPixel, 0, width,0,0,width,height);

	   //根据鱼眼图的fov大小，判断拼接宽高比例
	   float fov=(float) (imagedata.degree*Math.PI/180);
	   int fishradius=imagedata.lenParam.get(0).dr;
	   int panoheight=(int) (2*fishradius/fov*Math.PI/2)*2;
	   int panowidth=2*panoheight;

	   int img_centerx=imagedata.lenParam.get(0).centerx;
	   int img_centery=imagedata.lenParam.get(0).centery;

	   float Angle=(float) (Math.PI/panoheight);

	   int height2 = panoheight;
	   // With flag set, the output ends at the circle radius; otherwise rows past fishradius are
	   // skipped and stay 0.
	   if(flag)
	   	   height2 = fishradius;

	   int []allPixels=new int[panowidth*height2];

	   for (int x = 0; x < panowidth; ++x) {
		   float theta = (float) (x * Angle);
		   float reX=(float) Math.cos(theta),reY=(float) Math.sin(theta);
		   for (int y = 0; y < height2; ++y) {
			   if(y>fishradius)
					continue;
			   float srcX = y * reX + img_centerx;
			   float srcY = y * reY + img_centery;

			   if(srcX<0 ||srcY<0 ||srcX>=width ||srcY>=height){
					continue;
			   }else{
				   // Columns are written right to left (panowidth-1-x), so the unwrap is mirrored
				   // relative to the angle.
				   allPixels[y*panowidth+panowidth-1-x]=sampleBilinear(srcX,srcY);

			   }
		   }
	   }
	   fisherPixel=null;

	   Bitmap b0=Bitmap.createBitmap(panowidth, height2, Bitmap.Config.RGB_565);
	   b0.setPixels(allPixels,0,panowidth, 0,0,panowidth,height2);

	   String info="end-start="+(System.currentTimeMillis()-start);
	   return b0;

	}

	/**
	 * 将鱼眼图中以镜头圆为边界的区域裁剪为方形图，圆外填充黑色
	 * @param frontimage 图像
	 * @param devicetype 设备类型
	 * @return Bitmap
	 */
	public Bitmap convertFisheyeToRect(Bitmap frontimage,int devicetype) {

		// Crops the square of side 2*dr around the lens centre, with its origin clamped to 0 and
		// its size clamped to the frame, and draws it into a new bitmap. Every pixel farther than
		// dr from that bitmap's centre is then painted opaque black. Example: dr 500 in a 1920 by
		// 1080 frame gives a 1000 by 1000 crop. The input bitmap is not recycled.
		long start = System.currentTimeMillis();
		this.imagedata = new Image();
		this.imagedata.width = frontimage.getWidth();
		this.imagedata.height = frontimage.getHeight();
		this.imagedata.device = devicetype;
		this.imagedata.type = "sphere";
		this.imagedata.deviveFilterWithBitmap(frontimage);

		int boundary_y = this.imagedata.lenParam.get(0).dr * 2;
		int boundary_x = this.imagedata.lenParam.get(0).dr * 2;

		if (boundary_y > this.imagedata.height)
			boundary_y = this.imagedata.height;
		if (boundary_x > this.imagedata.width)
			boundary_x = this.imagedata.width;

		Bitmap panorama = Bitmap.createBitmap(boundary_x, boundary_y, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(panorama);

		int cut_startX = this.imagedata.lenParam.get(0).centerx - this.imagedata.lenParam.get(0).dr;
		int cut_startY = this.imagedata.lenParam.get(0).centery - this.imagedata.lenParam.get(0).dr;

		if (cut_startX < 0)
			cut_startX = 0;
		if (cut_startY < 0)
			cut_startY = 0;

		canvas.drawBitmap(frontimage, new Rect(cut_startX, cut_startY, cut_startX + boundary_x, cut_startY + boundary_y), new Rect(0, 0, boundary_x, boundary_y), null);

		for(int i=0;i<panorama.getHeight();i++)
			for(int j=0;j<panorama.getWidth();j++){
				// The mask is centred on the output bitmap, which coincides with the lens centre
				// when the crop origin needed no clamping.
				float r=(float)Math.abs(Math.sqrt((i-panorama.getHeight()/2)*(i-panorama.getHeight()/2)+(j-panorama.getWidth()/2)*(j-panorama.getWidth()/2)));
				if(r>this.imagedata.lenParam.get(0).dr)
					panorama.setPixel(j,i,0xFF000000);
			}

		String info = "end-start=" + (System.currentTimeMillis() - start);
		return panorama;

	}

	/** 将全景图绕 (1,1,1) 轴旋转 239.5 度后重新采样
	 *
	 * @return
	 */
	public Bitmap convertImgeToRolate(Bitmap fisherimage) {
		// Resamples a full-sphere grid after a fixed rotation of 239.5 degrees about (1,1,1). The
		// angles of each output pixel become a direction, which is rotated, turned back into
		// angles and looked up in the source. The bitmap is recycled after its pixels are copied,
		// and the output keeps the input size.
		long start= System.currentTimeMillis();
		imagedata=new Image();
		int width=fisherimage.getWidth();
		int height=fisherimage.getHeight();

		imagedata.width=width;
		imagedata.height=height;

		fisherPixel=new int[width*height];
		fisherimage.getPixels(fisherPixel, 0, width,0,0,width,height);
		fisherimage.recycle();

		Matrix4 rotationmatrix = OrientationMath
				.rotationFromAxisDegrees(new Vector3(1, 1, 1), 239.5f);

		int []allPixels=new int[width*height];
		for(int y = 0; y< width; y++) {
			for (int x = 0; x < height; x++) {
				// The column fraction becomes the first angle over 0..2pi and the row the second
				// over -pi/2..pi/2; e.g. column width/2 gives pi and row height/2 gives 0.
				float theta = 1.0f * y / width;
				float phi = 2.0f *x/ height - 1;
				float[] angles = new float[]{(float) (theta * Math.PI * 2), (float) (phi * Math.PI / 2)};
				float[] vectors = OrientationMath.anglesToVector(angles);

				Vector3 point=new Vector3(vectors[0],vectors[1],vectors[2]);
				point=OrientationMath.transformPoint(rotationmatrix, point);
				angles=OrientationMath.vectorToAngles(new float []{point.x,point.y,point.z});

				float x1 =(float) (angles[0] / (2 * Math.PI)) * width;
				float y1 = (float) (1.0 - angles[1] * 2.0f / Math.PI) * height / 2.0f;

				// The clamps keep the lookup inside the buffer whenever the returned angles fall
				// outside the range that maps back onto the grid.
				if(x1<0)
					x1 = 0;
				if(y1<0)
					y1 = 0;

				if(x1>=width)
					x1 = width-1;
				if(y1>=height)
					y1 = height-1;

				allPixels[x*width+y]= sampleBilinear(x1,y1);
			}
		}
		fisherPixel=null;

		Bitmap bitmapRet=Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		bitmapRet.setPixels(allPixels,0,width, 0,0,width,height);

		String info="end-start="+(System.currentTimeMillis()-start);
		return bitmapRet;
	}

	/** 将前后两张鱼眼图拼接成等距柱状全景图
	 *
	 * @param front
	 * @param last
	 * @return
	 */
   public Bitmap convertFisheyeToPanoByRotaion(Bitmap front, Bitmap last) {
		// Stitches two separate single-lens bitmaps, each treated as a 190-degree lens centred in
		// its frame, with the second yawed by pi. deviveFilterWithBitmap runs on each Image before
		// the radii are compared, and both inputs are recycled.
		long start= System.currentTimeMillis();
		Image image=createParamImage(front, 180+10, 0, 0, 0);
		Image image1 = createParamImage(last, 180+10, (float) Math.PI, 0,0);
		image.deviveFilterWithBitmap(front);
		image1.deviveFilterWithBitmap(last);

		// The larger circle is scaled down to the smaller radius so a single fishradius serves
		// both lenses; e.g. radii 600 and 480 give a scale of 0.8, and the first bitmap is redrawn
		// at 80 percent.
		if(image.lenParam.get(0).dr > image1.lenParam.get(0).dr){
			float scale = image1.lenParam.get(0).dr * 1.0f/ image.lenParam.get(0).dr;
			image.width = (int)(image.width * scale);
			image.height = (int)(image.height * scale );
			image.lenParam.get(0).centerx = (int)(image.lenParam.get(0).centerx * scale);
			image.lenParam.get(0).centery = (int)(image.lenParam.get(0).centery * scale);
			image.lenParam.get(0).dr = (int)(image.lenParam.get(0).dr * scale);
			front = resizeBitmap(front,image.width,image.height);
		}else if(image.lenParam.get(0).dr < image1.lenParam.get(0).dr){
			float scale = image.lenParam.get(0).dr * 1.0f/ image1.lenParam.get(0).dr;
			image1.width = (int)(image1.width * scale );
			image1.height = (int)(image1.height * scale );
			image1.lenParam.get(0).centerx = (int)(image1.lenParam.get(0).centerx * scale);
			image1.lenParam.get(0).centery = (int)(image1.lenParam.get(0).centery * scale);
			image1.lenParam.get(0).dr = (int)(image1.lenParam.get(0).dr * scale);
			last = resizeBitmap(last,image1.width,image1.height);
		}

		int width=image.width;
		int height=image.height;
		int width1=image1.width;
		int height1=image1.height;

		float fov=(float) (image.degree*Math.PI/180);

		float fishradius=image.lenParam.get(0).dr;
		int panoheight=(int) (2*fishradius/fov*Math.PI/2)*2;
		int panowidth=2*panoheight;

		if (panowidth > 1024) {
			panowidth = 1024;
			panoheight = 512;
		}

		int cenX=image.lenParam.get(0).centerx;
		int cenY=image.lenParam.get(0).centery;
		int cenX1=image1.lenParam.get(0).centerx;
		int cenY1=image1.lenParam.get(0).centery;

		// These local buffers shadow the fisherPixel field, so this overload samples through the
		// four-argument sampler and leaves the field untouched.
		int []fisherPixel=new int[width*height];
		front.getPixels(fisherPixel, 0, width,0,0,width,height);
		front.recycle();
		int []fisherPixel1=new int[width1*height1];
		last.getPixels(fisherPixel1, 0, width1,0,0,width1,height1);
		last.recycle();

		Vector3 xVector3=new Vector3(0,0,-1);
		Vector3 yVector3=new Vector3(-1,0,0);
		Vector3 zVector3=new Vector3(0,-1,0);
		Vector3 pVector=new Vector3();
		SphereUtil sphereUtil=new SphereUtil(panowidth,panoheight);
		int []allPixels=new int[panowidth*panoheight];

		int maskpix=10;
		// Seam half-width is half of 10 degrees in columns, at panoheight/180 columns per degree;
		// with height 512 this is 0.5*10*512/180 = 14.2, truncated to 14.
		maskpix=(int)(1/2.f*maskpix* panoheight/180.f);
		for (int y = 0; y < panowidth; ++y) {
			for (int x = 0; x < panoheight; ++x) {
				int color=0;

				// Columns strictly inside the middle band come only from the first image.
				if(y>panowidth/4+maskpix && y<panowidth*3/4-maskpix) {
					rotateSpherePoint(pVector, sphereUtil, image.lenParam.get(0), y, x, xVector3, yVector3, zVector3);

					double inclination = 2 * Math.atan2(Math.sqrt(pVector.x * pVector.x + pVector.z * pVector.z), pVector.y);
					float tarangle = (float) (inclination / fov);
					float azimuth = (float) Math.atan2(pVector.z, pVector.x);
					float srcX = (float) ((tarangle * Math.cos(azimuth) + 1) * 0.5 * fishradius * 2 + (cenX - fishradius));
					float srcY = (float) ((tarangle * Math.sin(azimuth) + 1) * 0.5 * fishradius * 2 + (cenY - fishradius));

					float distanceFromCenter = (float) Math.sqrt((srcX - cenX) * (srcX - cenX) + (srcY - cenY) * (srcY - cenY));

					if (distanceFromCenter > fishradius) {
						color = 0xFF000000;
					} else if (srcX > image.width - 2 || srcY > image.height - 2 || srcX < 1 || srcY < 1) {
						color = 0xFF000000;
					} else {
						color = sampleBilinear(srcX, srcY, fisherPixel, image);
					}

				}else if(y>=panowidth/4-maskpix && y<=panowidth*3/4+maskpix){
					rotateSpherePoint(pVector, sphereUtil, image.lenParam.get(0), y, x, xVector3, yVector3, zVector3);

					double inclination = 2 * Math.atan2(Math.sqrt(pVector.x * pVector.x + pVector.z * pVector.z), pVector.y);
					float tarangle = (float) (inclination / fov);
					float azimuth = (float) Math.atan2(pVector.z, pVector.x);
					float srcX = (float) ((tarangle * Math.cos(azimuth) + 1) * 0.5 * fishradius * 2 + (cenX - fishradius));
					float srcY = (float) ((tarangle * Math.sin(azimuth) + 1) * 0.5 * fishradius * 2 + (cenY - fishradius));
					float distanceFromCenter1 = (float) Math.sqrt((srcX - cenX) * (srcX - cenX) + (srcY - cenY) * (srcY - cenY));

					rotateSpherePoint(pVector, sphereUtil, image1.lenParam.get(0), y, x, xVector3, yVector3, zVector3);

					double inclination1 = 2 * Math.atan2(Math.sqrt(pVector.x * pVector.x + pVector.z * pVector.z), pVector.y);
					tarangle = (float) (inclination1 / fov);
					float azimuth1 = (float) Math.atan2(pVector.z, pVector.x);
					float srcX1 = (float) ((tarangle * Math.cos(azimuth1) + 1) * 0.5 * fishradius * 2 + (cenX1 - fishradius));
					float srcY1 = (float) ((tarangle * Math.sin(azimuth1) + 1) * 0.5 * fishradius * 2 + (cenY1 - fishradius));
					float distanceFromCenter10 = (float) Math.sqrt((srcX1 - cenX1) * (srcX1 - cenX1) + (srcY1 - cenY1) * (srcY1 - cenY1));

					// Points that neither circle covers keep color 0.
					if (distanceFromCenter1 > fishradius && distanceFromCenter10 < fishradius) {
						color = sampleBilinear(srcX1, srcY1, fisherPixel1, image1);
					} else if (distanceFromCenter1 < fishradius && distanceFromCenter10 > fishradius) {
						color = sampleBilinear(srcX, srcY, fisherPixel, image);
					} else if (distanceFromCenter1 < fishradius && distanceFromCenter10 < fishradius) {
						int color1 = sampleBilinear(srcX, srcY, fisherPixel, image);
						int color2 = sampleBilinear(srcX1, srcY1, fisherPixel1, image1);
						int maxlen = y - (panowidth / 4 - maskpix);
						if (y > panowidth / 2)
							maxlen = y - (panowidth * 3 / 4 - maskpix);
						// r2 rises from 0 to 1 across the left band and falls back across the
						// right one. Because lerp here starts from the second image, each band
						// fades from the second image on its outer side to the first image inside.
						float r2 = (float) maxlen / (maskpix * 2);
						if (y > panowidth / 2)
							r2 = 1 - r2;

						int r = (int) lerp(Color.red(color2), Color.red(color1), r2);
						int g = (int) lerp(Color.green(color2), Color.green(color1), r2);
						int b = (int) lerp(Color.blue(color2), Color.blue(color1), r2);
						color = Color.rgb(r, g, b);
					}

				}else{
					// The remaining outer columns come only from the second image.
					rotateSpherePoint(pVector, sphereUtil, image1.lenParam.get(0), y, x, xVector3, yVector3, zVector3);

					double inclination1 = 2*Math.atan2(Math.sqrt(pVector.x * pVector.x + pVector.z * pVector.z), pVector.y);
					float tarangle1=(float) (inclination1/fov);
					float azimuth1 = (float) Math.atan2(pVector.z,pVector.x);
					float srcX1=(float) ((tarangle1* Math.cos(azimuth1) + 1) * 0.5 * fishradius * 2 + (cenX1-fishradius));
					float srcY1=(float) ((tarangle1*Math.sin(azimuth1) + 1) * 0.5 * fishradius  * 2+ (cenY1-fishradius));
					float distanceFromCenter1 = (float) Math.sqrt((srcX1 - cenX1) * (srcX1 - cenX1) + (srcY1 - cenY1) * (srcY1 - cenY1));

					if(distanceFromCenter1 > fishradius){
						color=0xFF000000;
					}else if(srcX1>image1.width-2 || srcY1>image1.height-2 || srcX1<1 || srcY1<1){
						color=0xFF000000;
					}else{
						color=sampleBilinear(srcX1,srcY1,fisherPixel1,image1);
					}
				}

				allPixels[x*panowidth+y]=color;
			}
		}

		Bitmap b0=Bitmap.createBitmap(panowidth, panoheight, Bitmap.Config.RGB_565);
		b0.setPixels(allPixels,0,panowidth, 0,0,panowidth,panoheight);


		String info="end-start="+(System.currentTimeMillis()-start);

		return b0;
   }

	/** 将双镜头鱼眼图按设备参数拼接为等距柱状全景图
	 *
	 * @param frontimg
	 * @param devicename
	 * @return
	 */
	public Bitmap convertFisheyeToPanoByRotaion(Bitmap frontimg,String devicename) {

		// Two-lens stitch of one frame for an Image created from a device name, with
		// deviveFilterWithBitmap setting up both lenses. Rotations are in degrees and the radial
		// mapping is angle-proportional. Lens 0 owns the outer columns and lens 1 the middle ones,
		// with blending in the seams, and lens 0's radius is used for both circles. The height is
		// computed as in the single-lens overload, except that 2r/fov is truncated first, and
		// there is no 1024 cap. The bitmap is recycled.
		long start= System.currentTimeMillis();
		Image image = new Image();
		image.devicename = devicename;
		image.deviveFilterWithBitmap(frontimg);

		//根据鱼眼图的fov大小，判断拼接宽高比例
		float fishradius=image.lenParam.get(0).dr;
		float fov=(float) (image.degree*Math.PI/180);

		int panoheight=(int) ((int) (2*fishradius/fov)*Math.PI/2)*2;
		int panowidth=2*panoheight;

		int width = image.width;
		int height = image.height;

		fisherPixel=new int[width*height];
		frontimg.getPixels(fisherPixel, 0, width,0,0,width,height);
		frontimg.recycle();

		Vector3 pVector=new Vector3();
		Vector3 frontVector=new Vector3();
		Vector3 backVector=new Vector3();
		Vector3 xVector3=new Vector3(0,0,-1);
		Vector3 yVector3=new Vector3(-1,0,0);
		Vector3 zVector3=new Vector3(0,-1,0);

		SphereUtil sphereUtil=new SphereUtil(panowidth,panoheight);
		int []allPixels=new int[panowidth*panoheight];
		// Each lens reaches (degree-180)/2 degrees past its hemisphere, converted to columns at
		// panoheight/180 per degree; e.g. degree 200 and height 900 give 10 degrees and 50
		// columns.
		float mask = (image.degree - 180.0f)/2.0f;

		int maskpix=(int)((mask*panoheight)/180.0f);

		for (int y = 0; y < panowidth; ++y) {
			for (int x = 0; x < panoheight; ++x) {
				int color=0;

				sphereUtil.cal_sphere_xyz(y, x);
				pVector.x=sphereUtil.dx;
				pVector.y=sphereUtil.dy;
				pVector.z=sphereUtil.dz;

				if(y<panowidth/4-maskpix || y>panowidth*3/4+maskpix){
					if(image.lenParam.get(0).yaw!=0)
						sphereUtil.Rotation(xVector3,(float) Math.toRadians(image.lenParam.get(0).yaw),pVector);//yaw
					if(image.lenParam.get(0).pitch!=0)
						sphereUtil.Rotation(yVector3, (float)Math.toRadians(image.lenParam.get(0).pitch),pVector);//pitch
					if(image.lenParam.get(0).roll!=0)
						sphereUtil.Rotation(zVector3, (float)Math.toRadians(image.lenParam.get(0).roll),pVector);//roll


					double inclination = 2*Math.atan2(Math.sqrt(pVector.x * pVector.x + pVector.z * pVector.z), pVector.y);
					float tarangle=(float) (inclination/fov);
					float azimuth = (float) Math.atan2(pVector.z,pVector.x);
					float srcX=(float) ((tarangle* Math.cos(azimuth) + 1) * 0.5 * fishradius * 2 + (image.lenParam.get(0).centerx-fishradius));
					float srcY=(float) ((tarangle*Math.sin(azimuth) + 1) * 0.5 * fishradius  * 2+ (image.lenParam.get(0).centery-fishradius));

					float distanceFromCenter = (float) Math.sqrt((srcX - image.lenParam.get(0).centerx) * (srcX - image.lenParam.get(0).centerx) + (srcY - image.lenParam.get(0).centery) * (srcY - image.lenParam.get(0).centery));

					// -1 marks a point outside the circle, and the test below turns it into opaque
					// black.
					if(distanceFromCenter > fishradius) {
						srcX = -1;
						srcY = -1;
					}

					if(srcX== -1 && srcY== -1){
						color=0xFF000000;
					}else{
						color=sampleBilinear(srcX,srcY,image);
					}

				}else if((y>=panowidth/4-maskpix && y<=panowidth/4+maskpix)||(y>=panowidth*3/4-maskpix && y<=panowidth*3/4+maskpix)){
					frontVector.x = sphereUtil.dx;
					frontVector.y = sphereUtil.dy;
					frontVector.z = sphereUtil.dz;
					if (image.lenParam.get(0).yaw != 0)
						sphereUtil.Rotation(xVector3, (float) Math.toRadians(image.lenParam.get(0).yaw), frontVector);//yaw
					if (image.lenParam.get(0).pitch != 0)
						sphereUtil.Rotation(yVector3, (float) Math.toRadians(image.lenParam.get(0).pitch), frontVector);//pitch
					if (image.lenParam.get(0).roll != 0)
						sphereUtil.Rotation(zVector3, (float) Math.toRadians(image.lenParam.get(0).roll), frontVector);//roll

					double inclination = 2 * Math.atan2(Math.sqrt(frontVector.x * frontVector.x + frontVector.z * frontVector.z), frontVector.y);
					float tarangle = (float) (inclination / fov);
					float azimuth = (float) Math.atan2(frontVector.z, frontVector.x);
					float srcX = (float) ((tarangle * Math.cos(azimuth) + 1) * 0.5 * fishradius * 2 + (image.lenParam.get(0).centerx - fishradius));
					float srcY = (float) ((tarangle * Math.sin(azimuth) + 1) * 0.5 * fishradius * 2 + (image.lenParam.get(0).centery - fishradius));

					// Both lenses start from the same unrotated direction; frontVector and
					// backVector are kept separate so that rotating one leaves the other intact.
					backVector.x = sphereUtil.dx;
					backVector.y = sphereUtil.dy;
					backVector.z = sphereUtil.dz;
					if (image.lenParam.get(1).yaw != 0)
						sphereUtil.Rotation(xVector3, (float) Math.toRadians(image.lenParam.get(1).yaw), backVector);//yaw
					if (image.lenParam.get(1).pitch != 0)
						sphereUtil.Rotation(yVector3, (float) Math.toRadians(image.lenParam.get(1).pitch), backVector);//pitch
					if (image.lenParam.get(1).roll != 0)
						sphereUtil.Rotation(zVector3, (float) Math.toRadians(image.lenParam.get(1).roll), backVector);//roll

					double inclination1 = 2 * Math.atan2(Math.sqrt(backVector.x * backVector.x + backVector.z * backVector.z), backVector.y);
					tarangle = (float) (inclination1 / fov);
					float azimuth1 = (float) Math.atan2(backVector.z, backVector.x);
					float srcX1 = (float) ((tarangle * Math.cos(azimuth1) + 1) * 0.5 * fishradius * 2 + (image.lenParam.get(1).centerx - fishradius));
					float srcY1 = (float) ((tarangle * Math.sin(azimuth1) + 1) * 0.5 * fishradius * 2 + (image.lenParam.get(1).centery - fishradius));

					float distanceFromCenter1 = (float) Math.sqrt((srcX - image.lenParam.get(0).centerx) * (srcX - image.lenParam.get(0).centerx) + (srcY - image.lenParam.get(0).centery) * (srcY - image.lenParam.get(0).centery));
					if (distanceFromCenter1 > fishradius) {
						srcX = -1;
						srcY = -1;
					}
					float distanceFromCenter10 = (float) Math.sqrt((srcX1 - image.lenParam.get(1).centerx) * (srcX1 - image.lenParam.get(1).centerx) + (srcY1 - image.lenParam.get(1).centery) * (srcY1 - image.lenParam.get(1).centery));
					if (distanceFromCenter10 > fishradius) {
						srcX1 = -1;
						srcY1 = -1;
					}

					// Lens 1 is used when only it covers the point, lens 0 when only it does, and
					// a blend when both do; points covered by neither keep color 0.
					if (srcX == -1 && srcY == -1 && distanceFromCenter10 <= fishradius) {
						color=sampleBilinear(srcX1,srcY1,image);
					} else if (distanceFromCenter1 < fishradius && srcX1 == -1 && srcY1 == -1) {
						color=sampleBilinear(srcX,srcY,image);
					} else if (distanceFromCenter1 < fishradius && distanceFromCenter10 < fishradius) {
						int color1 = sampleBilinear(srcX, srcY, image);
						int color2 = sampleBilinear(srcX1, srcY1, image);
						int maxlen = y - (panowidth / 4 - maskpix);
						if (y > panowidth / 2)
							maxlen = y - (panowidth * 3 / 4 - maskpix);

						// Same ramp as in StitchImage: r2 is 0 on the outer edge of each seam, so
						// the blend starts at lens 0 there and reaches lens 1 on the inner side.
						float r2 = (float) maxlen / (maskpix * 2);
						if (y > panowidth / 2)
							r2 = 1 - r2;

						int r = (int) lerp(Color.red(color1), Color.red(color2), r2);
						int g = (int) lerp(Color.green(color1), Color.green(color2), r2);
						int b = (int) lerp(Color.blue(color1), Color.blue(color2), r2);
						color = Color.rgb(r, g, b);

					}
				}else{
					// Middle columns come only from lens 1.
					if(image.lenParam.get(1).yaw!=0)
						sphereUtil.Rotation(xVector3,(float) Math.toRadians(image.lenParam.get(1).yaw),pVector);//yaw
					if(image.lenParam.get(1).pitch!=0)
						sphereUtil.Rotation(yVector3, (float) Math.toRadians(image.lenParam.get(1).pitch),pVector);//pitch
					if(image.lenParam.get(1).roll!=0)
						sphereUtil.Rotation(zVector3, (float) Math.toRadians(image.lenParam.get(1).roll),pVector);//roll

					double inclination1 = 2*Math.atan2(Math.sqrt(pVector.x * pVector.x + pVector.z * pVector.z), pVector.y);
					float tarangle1=(float) (inclination1/fov);
					float azimuth1 = (float) Math.atan2(pVector.z,pVector.x);
					float srcX1=(float) ((tarangle1* Math.cos(azimuth1) + 1) * 0.5 * fishradius * 2 + (image.lenParam.get(1).centerx-fishradius));
					float srcY1=(float) ((tarangle1*Math.sin(azimuth1) + 1) * 0.5 * fishradius  * 2+ (image.lenParam.get(1).centery-fishradius));

					float distanceFromCenter1 = (float) Math.sqrt((srcX1 - image.lenParam.get(1).centerx) * (srcX1 - image.lenParam.get(1).centerx) + (srcY1 - image.lenParam.get(1).centery) * (srcY1 - image.lenParam.get(1).centery));
					if(distanceFromCenter1 > fishradius){
						srcX1 = -1;
						srcY1 = -1;
					}

					if(srcX1== -1 && srcY1== -1){
						color=0xFF000000;
					}else{
						color=sampleBilinear(srcX1,srcY1,image);

					}
				}

				allPixels[x*panowidth+y]=color;
			}
		}
		Bitmap b0 = Bitmap.createBitmap(panowidth, panoheight, Bitmap.Config.RGB_565);
		b0.setPixels(allPixels, 0, panowidth, 0, 0, panowidth, panoheight);

		String info = "end-start=" + (System.currentTimeMillis() - start);

		return b0;
	}

}
