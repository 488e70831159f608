package mobi.oneway.export.enums;

/** Stand-in for Oneway's errors (an ad service, not rebuilt). */
public enum OnewaySdkError {
    LOAD_ERROR
}
