package mobi.oneway.export.enums;

/** Stand-in for Oneway's close types (an ad service, not rebuilt). */
public enum OnewayAdCloseType {
    COMPLETED
}
