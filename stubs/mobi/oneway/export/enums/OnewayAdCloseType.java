/* Stand-in for Oneway's close types (an ad service, not rebuilt). */
package mobi.oneway.export.enums;

public enum OnewayAdCloseType {
    COMPLETED
}
