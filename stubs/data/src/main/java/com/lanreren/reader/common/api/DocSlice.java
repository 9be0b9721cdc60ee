// Stand-in for the host application's library: the text of a requirement.
package com.lanreren.reader.common.api;

public record DocSlice(String text) {
}
