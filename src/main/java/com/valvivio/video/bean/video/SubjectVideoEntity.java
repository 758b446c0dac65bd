package com.valvivio.video.bean.video;

/**
 * A video of a subject (topic) list; the subject lists carry ordinary video entries.
 */
public class SubjectVideoEntity extends VideoEntity {
}
