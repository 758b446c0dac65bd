/*
 * Decides whether a video of a given MIME type and size can be decoded by reading the device's
 * media codec XML rather than by opening a codec. The vendor file is read first and the general
 * file is the fallback. Every MediaCodec element whose type matches is searched for a Limit named
 * size whose max is at least the requested width and height. The outcome and the last parsed
 * limits live in static fields, so all callers and threads share one result slot, which each
 * search resets before it starts.
 */
package com.player.control;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;

import com.player.util.PLMath;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.util.Locale;
import java.util.Scanner;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CodecSupport {
    private static final String TAG = "d";
    public static boolean debugEnabled;//是否显示调试信息
    /**
     * Set to true by parseLimit when a size limit covers the request. It is reset at the start of
     * every search and returned as that search's result, and each loop stops once it is set.
     */
    public static boolean limitMatched;//是否找到限制

    /**
     * Hold the width and height of the most recently parsed size limit. They keep their values
     * after a search ends and when a later limit fails to parse.
     */
    private static int maxWidth;//解码支持最大宽度
    private static int maxHeight;//解码支持最大高度
    /**
     * Left null, which makes parser.require skip the namespace check.
     */
    private static String namespace;//命名空间，默认空


    /**
     * Answers from the codec XML alone. It returns false when neither codec file can be opened or
     * no matching limit is found.
     */
    public static boolean isFormatSupported2(String mimeType, int width, int height) {
        return searchCodecList(mimeType, width, height);
    }


    /**
     * API >=21
     **/
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean checkCodecCapabilities(String mimeType, int width, int height) {
        MediaFormat videoFmt = MediaFormat.createVideoFormat(mimeType, width, height);
        MediaCodecInfo.CodecCapabilities cc = new MediaCodecInfo.CodecCapabilities();
        return cc.isFormatSupported(videoFmt);
    }

    /**
     * API >=18
     **/
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static boolean checkDecoderByType(String mimeType, int width, int height) {
        MediaFormat videoFmt = MediaFormat.createVideoFormat(mimeType, width, height);
        boolean supported = true;
        try {
            // createDecoderByType throws IOException when no decoder exists for the type, and the
            // catch below reports false in that case.
            MediaCodec codec = MediaCodec.createDecoderByType(mimeType);
            codec.configure(videoFmt, null, null, 1);
            String name = codec.getName();
            boolean empty = TextUtils.isEmpty(name);
            supported = empty;
        } catch (IOException e) {
            if (CodecSupport.debugEnabled)
                TextUtils.isEmpty(e.getMessage());
            supported = false;
        }
        return supported;
    }


    /**
     * @param mimeType 媒体格式  video/avc
     **/
    private static boolean searchCodecList(String mimeType, int width, int height) {
        // Cleared so that a match from an earlier call cannot leak into this result.
        limitMatched = false;


        // The vendor list is preferred. If opening it fails for any reason, fin stays null and the
        // general list is tried.
        File file = new File("/system/etc/media_codecs_vendor.xml");// path to the XML file
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(file);
        } catch (Exception e) {
        }

        //如果此文件非法
        if (fin == null) {
            file = new File("/system/etc/media_codecs.xml");
            try {
                fin = new FileInputStream(file);
            } catch (Exception e) {
            }
        }

        //如果此文件依然非法（可能不存在或被限制访问）
        if (fin == null) {
            // Neither file could be opened, for example because it is missing or unreadable, so no
            // limit can match.
            return false;
        }


        if (fin != null) {
            // the scanner reads the whole file and closes the stream
            Scanner scanner = new Scanner(fin, "UTF-8");
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // file. An empty file makes next() throw NoSuchElementException, which this method
            // does not catch.
            String xmlContent = scanner.useDelimiter("\\A").next();
            scanner.close();

            XmlPullParserFactory factory = null;
            try {

                factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(new StringReader(xmlContent));
                int evtype = parser.getEventType();
                // Walks every parser event in document order. Only MediaCodec start tags are
                // handed off, and the children of non-matching codecs are passed over event by
                // event.
                while (evtype != XmlPullParser.END_DOCUMENT) {
                    String tag = parser.getName();

                    // Stops as soon as a covering limit has been found.
                    if (limitMatched)
                        break;
                    if (evtype == XmlPullParser.START_TAG) {
                        if ("MediaCodec".equals(tag))
                            parseMediaCodec(parser, mimeType, width, height);
                    }
                    // Any parse error, or an exception thrown by the helpers, ends the walk
                    // through the catch below.
                    evtype = parser.next();
                }
            } catch (Exception e) {
            }
        }
        // An error after a match still returns true, and an error before any match returns false.
        return limitMatched;
    }

    /**
     * 解析 <MediaCodec>
     **/
    private static void parseMediaCodec(XmlPullParser parser, String simpleName, int maxWdth, int maxHgt) {
        try {
            parser.require(XmlPullParser.START_TAG, namespace, "MediaCodec");
            // A MediaCodec without a type attribute makes equals throw NullPointerException, which
            // is not caught here, so it ends the whole search.
            String type = parser.getAttributeValue(null, "type");
            if (type.equals(simpleName)) {
                //跳过子元素，查找Limit
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if (limitMatched)
                        return;
                    String name = parser.getName();
                    if (name.equals("Limit")) {
                        parseLimit(parser, maxWdth, maxHgt);
                    } else {
                        skipElement(parser);
                    }
                }
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析  <Limit name="size" max="4096x4096" />
     */
    private static void parseLimit(XmlPullParser parser, int width, int height) throws XmlPullParserException, IOException {
        // A Limit without a name attribute throws NullPointerException, which the caller's catch
        // turns into the end of the search.
        String name = parser.getAttributeValue(null, "name");
        if (name.equals("size")) {
            String string = parser.getAttributeValue(null, "max");
            final String exchar = "x";
            if (string.contains(exchar)) {
                // For example, max="1920x1088" splits into "1920" and "1088" before conversion.
                String[] split = string.split(exchar);
                try {
                    // If a number fails to parse, the previous limit's values stay in place and
                    // are compared instead.
                    maxWidth = (int) PLMath.string2Float(split[0]);
                    maxHeight = (int) PLMath.string2Float(split[1]);
                } catch (ParseException e) {
                }

                // With max 1920x1088, a 1920x1080 request matches because both sides fit. A
                // 3840x2160 request does not.
                if (width <= maxWidth && height <= maxHeight)
                    limitMatched = true;//必须同时小于最大宽高
                String.format(Locale.US, "size:   wwwwwwww= %d,hhhhh =%d", maxWidth, maxHeight);
            } else {
                // This is thrown when max has no "x" and is not caught until searchCodecList,
                // which then stops searching.
                throw new IllegalArgumentException("String " + string + " does not contain " + exchar);
            }
            //skip to end limit
            parser.require(XmlPullParser.START_TAG, namespace, "Limit");
            // Advances to the Limit's END_TAG. For a self-closing <Limit .../>, the first next()
            // is already that tag.
            while (parser.next() != XmlPullParser.END_TAG) {
                parser.getEventType();
            }
        } else {
            skipElement(parser);
        }
    }

    private static void skipElement(XmlPullParser parser) {
        try {
            // The parser must be on a START_TAG. Otherwise IllegalStateException is thrown, and
            // neither catch below handles it.
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                throw new IllegalStateException();
            }
            // Counts nesting so that the method stops on the END_TAG matching the start tag. For
            // <Quirk/>, one next() brings depth to 0.
            int depth = 1;
            while (depth != 0) {
                switch (parser.next()) {
                    case XmlPullParser.END_TAG:
                        depth--;
                        break;
                    case XmlPullParser.START_TAG:
                        depth++;
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
