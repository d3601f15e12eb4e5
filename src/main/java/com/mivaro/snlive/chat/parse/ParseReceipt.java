/*
 * A memberless type that ParseManager passes through to ParseBody.parseBody.
 */
package com.mivaro.snlive.chat.parse;

public interface ParseReceipt {
}
