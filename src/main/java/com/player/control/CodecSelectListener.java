/*
 * Decides, for each codec the player offers, whether hardware decoding may be used. It reads the
 * first valid "hw_decoder" option of codec category from the owning plane's option list, and
 * answers true when there is no panorama data, no option list or no such option.
 */
package com.player.control;

import com.player.panoplayer.OptionType;
import com.player.panoplayer.OptionValue;

import tv.danmaku.ijk.media.player.OnCodecSelectListener;

class CodecSelectListener implements OnCodecSelectListener {
    final IjkMediaPlayerPlane owner;

    CodecSelectListener(IjkMediaPlayerPlane plane) {
        owner = plane;
    }

    @Override
    public boolean onCodecSelect(String mimeType, int profile, int level, String codecName) {
        if (owner.panoramaData == null)
            return true;

        if (owner.options == null)
            return true;

        OptionValue codecSelectOption = null;
        for (OptionValue option : owner.options) {
        	if (!option.isValidate())
        		continue;
            if (option.key.equalsIgnoreCase("hw_decoder") && option.optionType == OptionType.OPT_CATEGORY_CODEC) {
				codecSelectOption = option;
				break;
			}
        }
        if (codecSelectOption != null) {
        	// Boolean.parseBoolean gives true only for a case-insensitive "true", so any other
        	// text, such as "1" or "yes", turns hardware decoding off.
        	return Boolean.parseBoolean(codecSelectOption.value);
        }

        return true;
    }
}
