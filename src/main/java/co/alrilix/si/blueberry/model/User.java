package co.alrilix.si.blueberry.model;

/**
 * Account of the signed-in or registering user; authToken holds the ready-to-send header value.
 */
public class User {

    Integer userId;

    String  name,
            lastName,
            email,
            password,
            authToken;

    public User() { }

    /**
     * Copy constructor. With clearPassword true the copy starts without a password, so the edit
     * profile form opens with an empty password box and the user types the new one; with false
     * the password is copied too.
     */
    public User(User originalUser, boolean clearPassword) {
        userId      = originalUser.getUserId();
        name        = originalUser.getName();
        lastName    = originalUser.getLastName();
        email       = originalUser.getEmail();
        password    = clearPassword ? null : originalUser.getPassword();
        authToken   = originalUser.getAuthToken();
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
