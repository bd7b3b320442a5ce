package com.dalralio.frame.flash;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.IntMap;

/**
 * Loads flash animations from resources and caches them by resource id.
 */
public class Animation {
	public static IntMap<Fanimation> animationManager = new IntMap<Fanimation>();

	/**
	 * Parses the XML resource resId (res/drawable/&lt;name&gt;.xml) once and caches it under resId:
	 * <pre>
	 * &lt;flash width="w" height="h" endTime="s"&gt;
	 *   &lt;layer name="n"&gt;
	 *     &lt;frame start="s" end="s"&gt;
	 *       &lt;element texture="region" alpha="1" x0= y0= x1= y1= x2= y2= x3= y3= /&gt;
	 * </pre>
	 * Times are in seconds, sizes and corners in pixels relative to the player's position, y up;
	 * corners 0..3 are bottom-left, top-left, top-right, bottom-right. Layers, frames and elements
	 * may repeat; their counts come from the children.
	 */
	public static Fanimation createAnimationFromResouce(int resId, Context ctx) {
		Fanimation fanimation = animationManager.get(resId);
		if (fanimation != null)
			return fanimation;
		XmlResourceParser parser = ctx.getResources().getXml(resId);
		FlashElements flash = new FlashElements();
		Array<Layer> layers = new Array<Layer>(Layer.class);
		Array<Frame> frames = new Array<Frame>(Frame.class);
		Array<Element> elements = new Array<Element>(Element.class);
		Layer layer = null;
		Frame frame = null;
		try {
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				String name = parser.getName();
				if (event == XmlPullParser.START_TAG) {
					if (name.equals("flash")) {
						flash.width = attr(parser, "width");
						flash.height = attr(parser, "height");
						flash.endTime = attr(parser, "endTime");
					} else if (name.equals("layer")) {
						layer = new Layer();
						layer.layerName = parser.getAttributeValue(null, "name");
						frames.clear();
					} else if (name.equals("frame")) {
						frame = new Frame();
						frame.startTime = attr(parser, "start");
						frame.endTime = attr(parser, "end");
						elements.clear();
					} else if (name.equals("element")) {
						Element element = new Element();
						element.textureName = parser.getAttributeValue(null, "texture");
						element.alphaMultiplier = attr(parser, "alpha");
						Vertex4 v = element.vertex4 = new Vertex4();
						v.x0 = attr(parser, "x0"); v.y0 = attr(parser, "y0");
						v.x1 = attr(parser, "x1"); v.y1 = attr(parser, "y1");
						v.x2 = attr(parser, "x2"); v.y2 = attr(parser, "y2");
						v.x3 = attr(parser, "x3"); v.y3 = attr(parser, "y3");
						elements.add(element);
					}
				} else if (event == XmlPullParser.END_TAG) {
					if (name.equals("frame")) {
						frame.elements = elements.toArray();
						frame.elementsNumber = frame.elements.length;
						frames.add(frame);
					} else if (name.equals("layer")) {
						layer.frames = frames.toArray();
						layer.framesNumber = layer.frames.length;
						layers.add(layer);
					}
				}
			}
		} catch (XmlPullParserException | IOException e) {
			throw new GdxRuntimeException("Bad flash resource " + resId, e);
		} finally {
			parser.close();
		}
		flash.layers = layers.toArray();
		flash.layersNumer = flash.layers.length;
		fanimation = new Fanimation();
		fanimation.flashElement = flash;
		animationManager.put(resId, fanimation);
		return fanimation;
	}

	public static Fanimation getFanimation(int resId) {
		return animationManager.get(resId);
	}

	private static float attr(XmlResourceParser parser, String name) {
		return Float.parseFloat(parser.getAttributeValue(null, name));
	}
}
