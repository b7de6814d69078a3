/*
 * Turns tagged message strings into styled text. Mention markers become "@name" click spans, emoji
 * markers become 20dp inline images loaded from assets, and links become click spans.
 * getSpannableString builds from RichTextUtil's token list, while getSpannableStringMsg runs its
 * own regexes over the raw text. Decoded emoji drawables sit in one static soft-reference map
 * shared by every instance, which recyleBitmap empties. Span clicks reach the listener given to
 * setAvi through NoLineClickSpanImp.
 */
package com.galveza.work_world.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galveza.utils.Utils;
import com.galveza.work_world.utils.NoLineClickSpan;
import com.galveza.work_world.utils.RichTextUtil;
import com.galveza.work_world.utils.VerticalImageSpan;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AYTextView extends TextView {
    /**
     * Keyed by asset path. Soft references let the collector reclaim a drawable, so a lookup can
     * yield null and the image is then reloaded.
     */
    private static Map<String, SoftReference<Drawable>> drawables = new HashMap<>();
    private AYTextViewInterface avi;

    public static Map<String, SoftReference<Drawable>> getDrawables() {
        return drawables;
    }

    public AYTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AYTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AYTextView(Context context) {
        this(context, null);
    }

    public interface AYTextViewInterface {
        void ayUrlClick(String content, String id, int type);
    }

    public AYTextViewInterface getAvi() {
        return avi;
    }

    public void setAvi(AYTextViewInterface avi) {
        this.avi = avi;
    }

    public void setmText(String androi) {
        SpannableStringBuilder message = getSpannableString(androi);
        setText(message);
    }

    /**
     * Null or empty input gives an empty builder. Otherwise each token is appended in order, and
     * strLength records where the piece begins so its span covers exactly that piece.
     */
    public SpannableStringBuilder getSpannableString(String content) {
        SpannableStringBuilder sb;
            if (TextUtils.isEmpty(content)) {// 判断Message是否有内容，若无内容则直接返回空
                sb = new SpannableStringBuilder("");
            } else {
            	ArrayList<RichTextUtil.AltItem> altItems = RichTextUtil.getMatchList(content);
            	sb = new SpannableStringBuilder();
            	for (int i =0,altItemSize = altItems.size(); i < altItemSize;i++) {
            		RichTextUtil.AltItem item = altItems.get(i);
            		if (item.type == NoLineClickSpan.ORGTYPE) {
            			int strLength = sb.length();
            			int index = item.string.lastIndexOf("]");
            			// Drops the first two characters and everything from the last "]", so
            			// "@[Ann](at:7)(type:member)" shows as "@Ann".
            			String tmpStr = "@" + item.string.substring(2, index);
            			sb.append(tmpStr);
            			
            			// With a type suffix, the type runs from after "(type:" to the final
            			// character, and the id lies between "(at:" and ")(type"; for the example
            			// that gives id "7" and type "member".
            			index = item.string.lastIndexOf("(type:");
	                	if (index >= 0) {
	                   		String type = item.string.substring(index+"(type:".length(), item.string.length()-1);
	                    	index = item.string.lastIndexOf("(at:");
	                    	String id = item.string.substring(index+"(at:".length(), item.string.lastIndexOf(")(type"));
	                    	NoLineClickSpan urlClick = new NoLineClickSpan(tmpStr, id, NoLineClickSpan.ORGTYPE);
	                    	// Only the "member" type gets a click listener; other types still get
	                    	// the span, without this listener.
	                    	if ("member".equals(type)) {
	                    		urlClick.setLineClick(new NoLineClickSpanImp());
	                    	}
	                    	sb.setSpan(urlClick, strLength, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	                    	
	    	            } else {
	    	            	int atIndex = item.string.lastIndexOf("(at:");
	                    	// Without a type suffix, the id lies between "(at:" and the last ")",
	                    	// e.g. "7" for "@[Ann](at:7)", and the listener is always attached.
	                    	String id = item.string.substring(atIndex+"(at:".length(), item.string.lastIndexOf(")"));
	                    	NoLineClickSpan urlClick = new NoLineClickSpan(tmpStr, id, NoLineClickSpan.ORGTYPE);
	                    	urlClick.setLineClick(new NoLineClickSpanImp());
	                    	sb.setSpan(urlClick, strLength, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    	            }
            		} else if (item.type == NoLineClickSpan.EMOJI) {
            			int strLength = sb.length();
            			// The marker text itself stays in the builder, and the image span is laid
            			// over it.
            			sb.append(item.string);
            			// Any failure, such as a missing asset or an undecodable stream, is
            			// swallowed, and the marker then shows as plain text.
            			try {
	                    	// Strips "#[" and "]#", leaving the asset path, e.g.
	                    	// "face/png/f_static_001.png".
	                    	String png = item.string.substring("#[".length(), item.string.length()-"]#".length());
	                		Drawable da = null;
	                		if (drawables.containsKey(png) && drawables.get(png) != null) {
	                			da = drawables.get(png).get();
	                		}
	                		if (da == null) {
	                			InputStream in = getContext().getAssets().open(png);
	                			try {
	                				da = Drawable.createFromStream(in, png);
	                			} finally {
	                				// Closing in finally releases the asset stream even when
	                				// decoding throws.
	                				in.close();
	                			}
		                        drawables.put(png,new SoftReference<>(da));
	                		}
	                		da.setBounds(0, 0, Utils.intToDip(getContext(),20),Utils.intToDip(getContext(),20));
		                    VerticalImageSpan imageSpan = new VerticalImageSpan(da);
		                    sb.setSpan(imageSpan, strLength, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (Exception e) {
                        }
            		} else if (item.type == NoLineClickSpan.LINKTYPE) {
            			int strLength = sb.length();
            			sb.append(item.string);
            			NoLineClickSpan urlClick = new NoLineClickSpan(item.string, "", NoLineClickSpan.LINKTYPE);
            			urlClick.setLineClick(new NoLineClickSpanImp());
                    	sb.setSpan(urlClick, strLength, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            		} else if (item.type == -1) {
            			sb.append(item.string);
            		}
            	}
            }
        return sb;
    }
    
    public SpannableStringBuilder getSpannableStringMsg(String content2) {
        String content = content2;
        Pattern patt;
            patt = Pattern.compile("@\\[(.+?)\\]\\(at:(.+?)\\)\\(type:(.+?)\\)");
        Matcher matc = patt.matcher(content);
        String subString = null;
        String atName = null;
        String atFrame = null;
        String atContent = null;
        List<String[]> ints = new ArrayList<>();
        int shift = 0;
        while (matc.find()) {
            subString = matc.group();
            atName = subString.split("]")[0];
            atFrame = atName.replace("[", "");
            // Only this match is swapped, at its place in the rewritten text.
            int altstart = matc.start() - shift;
            atContent = content.substring(0, altstart) + atFrame + content.substring(altstart + subString.length());
            // matc indexes the unmodified string, so shift sums the characters removed so far.
            // "@[Ann](at:7)(type:m)" (20 chars) becoming "@Ann" adds 16, and the next match's
            // start minus 16 gives its place in content.
            shift += subString.length() - atFrame.length();
            content = atContent;
            String[] alts;
            int altend = altstart + atFrame.length();
                // Start, end and the at-id (group 2) are stored as strings; the type group is not
                // used, and every mention gets the listener.
                alts = new String[] { altstart + "", altend + "", "" };
            alts[2] = matc.group(2);
            ints.add(alts);
        }
        SpannableStringBuilder sb = null;
        sb = new SpannableStringBuilder(content);
        // Spans are attached only after every rewrite is done, because each rewrite would shift
        // earlier offsets.
        for (int i = 0; i < ints.size(); i++) {
            NoLineClickSpan urlClick = new NoLineClickSpan(content.substring(Integer.parseInt(ints.get(i)[0]),Integer.parseInt(ints.get(i)[1])), ints.get(i)[2],  NoLineClickSpan.ORGTYPE);
            urlClick.setLineClick(new NoLineClickSpanImp());
            sb.setSpan(urlClick, Integer.parseInt(ints.get(i)[0]),Integer.parseInt(ints.get(i)[1]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Only names with exactly three digits after f_static_ match.
        Pattern p = Pattern.compile("(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)"); 
        Matcher m = p.matcher(content);
        while (m.find()) {
        	 String tempText = m.group(); 
        	 String png = tempText.substring("#[".length(), tempText.length()-"]#".length());
        	 
        	 Drawable da = null;
              try {
             		if (drawables.containsKey(png) && drawables.get(png) != null) {
                			da = drawables.get(png).get();
                		}
                	if (da == null) {
                		InputStream in = getContext().getAssets().open(png);
                		try {
                			da = Drawable.createFromStream(in, png);
                		} finally {
                			in.close();
                		}
                        drawables.put(png,new SoftReference<>(da));
                	}
                    da.setBounds(0, 0, Utils.intToDip(getContext(),20),Utils.intToDip(getContext(),20));
                    VerticalImageSpan imageSpan = new VerticalImageSpan(da);
                    sb.setSpan(imageSpan, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
              } catch (Exception e) {
              }
        }
        // Optional scheme or "www", then non-CJK, non-space text holding a dot plus two or three
        // letters, e.g. "example.com".
        Pattern pattern = Pattern
        .compile(
                "(http://|ftp://|https://|www){0,1}[^\u4e00-\u9fa5\\s]*?\\.[a-zA-Z]{2,3}[^\u4e00-\u9fa5\\s]*",
                Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {

		    int end = matcher.end();
		    int start = matcher.start();
		    // Emoji markers also match the link pattern (".png"), so any match overlapping an
		    // image span is skipped.
		    if (sb.getSpans(start, end, VerticalImageSpan.class).length > 0) {
		    	continue;
		    }
		    String subText = matcher.group();
		    NoLineClickSpan urlClick = new NoLineClickSpan(subText, "",  NoLineClickSpan.LINKTYPE);
		    urlClick.setLineClick(new NoLineClickSpanImp());
		    sb.setSpan(urlClick,  start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        return sb;
    }
    
    
    /**
     * Forwards span clicks to avi; with no listener set, clicks are ignored.
     */
    class NoLineClickSpanImp implements NoLineClickSpan.NoLineClickInterface {

		@Override
		public void nolineClick(String content, String id, int type) {
			if (avi != null) {
				avi.ayUrlClick(content, id, type);
			}
		}
    	
    }
    
    /**
     * Detaches callbacks from drawables still alive and empties the shared cache for every
     * instance; later renders reload from assets.
     */
    public void recyleBitmap() {
    	if (drawables != null) {
    		Set<String> set = drawables.keySet();
    		for(String key:set){
    			if (drawables.get(key) != null && drawables.get(key).get() != null) {
    				drawables.get(key).get().setCallback(null);
    			}
    		}
    		drawables.clear();
    	}
    }
}
