/*
 * Holds the parsed "code", "msg" and "result" fields of an API reply, with value-based equals,
 * hashCode and toString over all three.
 */
package app.upload;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class ResultInfo {

    public final int code;
    @NotNull
    public final String msg;
    @Nullable
    public final JSONObject result;

    public ResultInfo(int code, @NotNull String msg, @Nullable JSONObject result) {
        this.code = code;
        this.msg = msg;
        this.result = result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (obj instanceof ResultInfo) {
                ResultInfo other = (ResultInfo) obj;
                // Instances are equal only when the code, message and result all match, with the
                // last two compared through Objects.equals.
                if (this.code != other.code || !Objects.equals(this.msg, other.msg) || !Objects.equals(this.result, other.result)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: code 1 with an empty msg gives (31 + 0) * 31 = 961, and the result's hash is
        // added to that.
        int hash = ((this.code * 31) + (this.msg != null ? this.msg.hashCode() : 0)) * 31;
        JSONObject jSONObject = this.result;
        return hash + (jSONObject != null ? jSONObject.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "ResultInfo(code=" + this.code + ", msg=" + this.msg + ", result=" + this.result + ")";
    }

    public final int getCode() {
        return this.code;
    }

    @NotNull
    public final String getMsg() {
        return this.msg;
    }

    @Nullable
    public final JSONObject getResult() {
        return this.result;
    }
}
