/*
 * Splits Alipay's answer on ';' into parts and pulls out the braced values of resultStatus and
 * result; memo and any other part are ignored. Parsing happens in the constructor, so the getters
 * hold their final values right away.
 */
package alipay;

/**
 * The answer of Alipay's PayTask.pay, which has the form
 * resultStatus={9000};memo={...};result={...}. "9000" means paid, "8000" still being confirmed,
 * anything else not paid.
 */
public class PayResult {

    private final String rawResult;
    private String resultStatus;
    private String result;

    /**
     * Parses at once, so the getters can be read straight after construction.
     */
    public PayResult(String rawResult) {
        this.rawResult = rawResult;
        parseResult();
    }

    /**
     * Reads resultStatus and result out of the raw answer. A null or empty answer leaves both null.
     */
    public void parseResult() {
        if (rawResult == null || rawResult.isEmpty()) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus must be tested first, because it also starts with "result"; testing in
            // the other order would put the status into result.
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = getValue(part, "result");
            }
        }
    }

    /**
     * The text between "key={" and the last "}" of the part.
     */
    private String getValue(String part, String key) {
        String prefix = key + "={";
        // Example: "result={ok}" gives start 8 and end 10, so "ok". "result={}" gives start equal
        // to end and returns empty text. A part without braces can make end fall before start,
        // which also gives empty text.
        int start = part.indexOf(prefix) + prefix.length();
        int end = part.lastIndexOf("}");
        return end >= start ? part.substring(start, end) : "";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};result={" + result + "}";
    }
}
