/*
 * Pairs a ParsedResultType with its display text. The constructor is package-private, so only code
 * in this package, such as ResultParser, can create one.
 */
package com.util.qrread.client.result;

/**
 * A scanned barcode's text sorted into its kind, with the text to show for it (the address of a
 * mailto:, the number of a tel:, the whole URI of a link, ...).
 */
public class ParsedResult {

  private final ParsedResultType type;
  private final String displayResult;

  ParsedResult(ParsedResultType type, String displayResult) {
    this.type = type;
    this.displayResult = displayResult;
  }

  public ParsedResultType getType() {
    return type;
  }

  public String getDisplayResult() {
    return displayResult;
  }

}
