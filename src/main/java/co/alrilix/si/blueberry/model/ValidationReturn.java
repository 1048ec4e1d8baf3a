package co.alrilix.si.blueberry.model;

/**
 * Outcome of a validation: whether it passed and, when it did not, the message to show.
 */
public class ValidationReturn {

    Boolean valid;

    String message;

    public Boolean getValid() {
        return valid;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
