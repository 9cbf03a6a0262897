// Stand-in for the ZhiNuo MDK library (not served by any registry): a status record, empty here since the stand-in reports nothing.
package com.vss.mdklogic;

public class MDK_PointValuePairInfo {
}
