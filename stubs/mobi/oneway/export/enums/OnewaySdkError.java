/* Stand-in for Oneway's errors (an ad service, not rebuilt). */
package mobi.oneway.export.enums;

public enum OnewaySdkError {
    LOAD_ERROR
}
