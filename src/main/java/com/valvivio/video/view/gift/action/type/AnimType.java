package com.valvivio.video.view.gift.action.type;

/**
 * How a gift is animated. {@link #type} is the "type" written in the gift's animation.json
 * ("autoPlay", "custom", ...); banner kinds (notification, emoji) and the plain image have no file.
 */
public enum AnimType {
    NONE("none"),
    NORMAL("normal"),
    NOTIFICATION("notification"),
    EMOJI("emoji"),
    BOAT("boat"),
    METEOR("meteor"),
    CAR_RACING("carRacing"),
    PLANE("plane"),
    CASTLE("castle"),
    CAR_DELUXE("carDeluxe"),
    CAR_RED("carRed"),
    CRUISE_SHIP("cruiseShip"),
    ISLAND("island"),
    AUTOPLAY("autoPlay"),
    NEWAUTOPLAY("custom");

    public final String type;

    AnimType(String type) {
        this.type = type;
    }

    /** The kind named by an animation.json "type"; NONE when there is no file or the name is unknown. */
    public static AnimType getType(String type) {
        if (type != null) {
            for (AnimType animType : values()) {
                if (animType.type.equalsIgnoreCase(type)) {
                    return animType;
                }
            }
        }
        return NONE;
    }
}
