/*
 * String keys for cached lists and default content; each constant's value equals its own name, so
 * the keys stay unique as long as the names do.
 */
package com.app.libs.comm;

public interface CacheType {

    String LIST_TOUTIAO = "LIST_TOUTIAO";

    String LIST_SCHOOL_SAFETY = "LIST_SCHOOL_SAFETY";

    String LIST_SCHOOL_NEWS = "LIST_SCHOOL_NEWS";

    String LIST_EDUCATION_EXPERIENCE = "LIST_EDUCATION_EXPERIENCE";

    String SUN_SCHOOL_TOUTIAO = "SUN_SCHOOL_TOUTIAO";

    String SUN_SCHOOL_SAFETY = "SUN_SCHOOL_SAFETY";

    String SUN_SCHOOL_NEWS = "SUN_SCHOOL_NEWS";

    String SUN_SCHOOL_DEFAULT_VIDEO = "SUN_SCHOOL_DEFAULT_VIDEO";

}
