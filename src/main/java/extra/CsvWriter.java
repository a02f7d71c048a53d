/*
 * Turns one list of strings into a single CSV line ending in a newline and writes it to the writer
 * in one call. The caller owns the writer and keeps it open.
 */
package extra;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * Writes CSV rows. A value holding a comma, a double quote or a line break is quoted, with its
 * quotes doubled.
 */
public class CsvWriter {

    public static void writeCsvRow(Writer writer, List<String> values) throws IOException {
        StringBuilder row = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            String value = values.get(i);
            if (i > 0) {
                row.append(',');
            }
            // A bare carriage return is quoted as well. For example, the value say "hi" is written
            // as "say ""hi""", while an empty string adds nothing between its commas.
            if (value.contains(",") || value.contains("\"") || value.contains("\n") || value.contains("\r")) {
                row.append('"').append(value.replace("\"", "\"\"")).append('"');
            } else {
                row.append(value);
            }
        }
        row.append('\n');
        writer.write(row.toString());
    }
}
