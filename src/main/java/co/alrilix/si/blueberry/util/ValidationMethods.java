package co.alrilix.si.blueberry.util;

import android.content.Context;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.model.Field;
import co.alrilix.si.blueberry.model.User;
import co.alrilix.si.blueberry.model.ValidationReturn;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Contains validation methods that can be reused and also provide feedback for the user
 */
public class ValidationMethods {

    Context mContext;
    MessageMethods messageMethods;
    /**
     * One ValidationReturn instance is shared by validateUser, validateField, validateLogin and
     * validateEmail, so each call overwrites the result a caller may still hold from an earlier
     * call. Only validateCoordinates builds a fresh one.
     */
    ValidationReturn validationReturn = new ValidationReturn();

    /**
     * The context is kept both for MessageMethods and for resolving string resources in
     * validateCoordinates.
     */
    public ValidationMethods(Context mContext) {
        this.mContext = mContext;
        messageMethods = new MessageMethods(this.mContext);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the message always names the
     * first problem found. The user must not be null.
     */
    public ValidationReturn validateUser(User user, String confirmPassword) {

        if (user.getName() == null || user.getName().trim().isEmpty()) {
            validationReturn.setValid(false);
            validationReturn.setMessage(messageMethods.typeName);
        }else if (user.getLastName() == null || user.getLastName().trim().isEmpty()){
            validationReturn.setValid(false);
            validationReturn.setMessage(messageMethods.typeLastname);
        }
        //validate if user type email
        else if (user.getEmail() == null || user.getEmail().isEmpty()){
            validationReturn.setValid(false);
            validationReturn.setMessage(messageMethods.typeEmail);
        }
        //validate if email is valid
        else if (!(validationReturn = validateEmail(user.getEmail())).getValid()){
            return validationReturn;
        }
        //validate if user type a password
        else if(user.getPassword()==null) {
            validationReturn.setValid(false);
            validationReturn.setMessage(messageMethods.typePassword);
        }
        //check if password match required length
        else if (user.getPassword().length() < 4) {
            validationReturn.setValid(false);
            validationReturn.setMessage(messageMethods.typeValidPassword);
        }
        //check if passwords match
        else if (!user.getPassword().equals(confirmPassword)) {
            validationReturn.setValid(false);
            validationReturn.setMessage(messageMethods.passwordDoesntMatch);
        }
        else{
            // The message from an earlier failed call is left in place when the result is valid.
            validationReturn.setValid(true);
        }
        return validationReturn;


    }

    /**
     * Latitude is checked before longitude, so when both are bad only the latitude message is
     * returned. Null for either counts as invalid.
     */
    public ValidationReturn validateCoordinates(Double latitude, Double longitude){

        ValidationReturn validationReturn = new ValidationReturn();
        if (latitude == null || !validateCoordinate(latitude, true)){
            validationReturn.setValid(false);
            validationReturn.setMessage(mContext.getString(R.string.please_inform_a_valid_latitude));
        }else if (longitude == null || !validateCoordinate(longitude, false)){
            validationReturn.setValid(false);
            validationReturn.setMessage(mContext.getString(R.string.please_inform_a_valid_longitude));
        }else {
            validationReturn.setValid(true);
        }

        return validationReturn;
    }

    /**
     * Returns true when a latitude lies in [-90, 90] or a longitude in [-180, 180]. For
     * non-integers it also checks the digit layout of the value's string form.
     */
    private boolean validateCoordinate(Double coordinate, boolean latitude) {

        //determine the sign of the coordinate
        boolean isNegative = coordinate < 0;
        // Zero is neither negative nor positive, so a string like "0.5" keeps its full
        // integer-part length below.
        boolean isPositive = coordinate > 0;

        //latitude 2 digits but with negative symbol become 3 on integar part
        int integerSize = 2;
        // Allowed digits before the dot: 2 for latitude, 3 for longitude.
        if (!latitude){
            //longitude 3 digits but with negative symbol become 4 on integer part, so will be decreased 1 at the end.
            integerSize = 3;
        }

        //check if coordinate is an integer
        boolean isInteger = Math.floor(coordinate) == coordinate;
        // Whole numbers such as 45.0 only get the plain range check, so 90 and -180 pass.
        if (isInteger){
            boolean validDegree = false;

            //latitude degree is a number between -90 and 90 both included
            if (latitude){
                if (coordinate >= -90 && coordinate <= 90){
                    validDegree = true;
                }
            }
            //longitude degree is a number between -180 and 180 both included
            else {
                if (coordinate >= -180 && coordinate <= 180){
                    validDegree = true;
                }
            }

            return validDegree;


        }else {

            //check if coordinate contain a dot
            // The plain form keeps tiny magnitudes such as 1.0E-5 as "0.000010", not scientific.
            String coordinateString = java.math.BigDecimal.valueOf(coordinate).toPlainString();
            if (!coordinateString.contains(".")){
                return false;
            }else {

                //get number of digits before and after the dot (latitude -90.00000 to 90.00000 (range: 0 to 2))
                    //(longitude -180.00000 to 180.00000 (range: 0 to 3))
                String[] coordinateSplit = coordinateString.split("\\.", -1);
                int firstSegmentLength = coordinateSplit[0].length();
                int secondSegmentLength = coordinateSplit[1].length();

                //if the segment negative or positive then integer part will come with more 1 then expected
                if (isNegative || isPositive){
                    // This takes one off for a sign character, but a positive Double's string has
                    // no '+'. For example, "45.5" gives length 2-1=1 and "123.5" as latitude gives
                    // 3-1=2, so a 3-digit positive latitude passes this length check. It is then
                    // caught by the range check below.
                    firstSegmentLength = firstSegmentLength - 1;
                }

                //checks if coordinate just have numbers and dot
                String coordinateOnlyNumbersAndDot = coordinateString.replaceAll("\\.","");
                coordinateOnlyNumbersAndDot = coordinateOnlyNumbersAndDot.replaceAll("\\-","");
                coordinateOnlyNumbersAndDot = coordinateOnlyNumbersAndDot.replaceAll("\\+","");
                // Once dots and signs are stripped, only digits may remain.
                if (!coordinateOnlyNumbersAndDot.matches("^[0-9]+$")){
                    return false;
                }
                //if integer part of coordinate has more digits than allowed
                if(firstSegmentLength > integerSize){
                    return false;
                }
                //if decimal part of coordinate don't have any digits
                if (secondSegmentLength <= 0){
                    return false;
                }
                //check if latitude is between -90 and 90 both included
                if (latitude) {
                    if (!(coordinate >= -90 && coordinate <= 90)) {
                        return false;
                    }
                }else {
                    if (!(coordinate >= -180 && coordinate <= 180)) {
                        return false;//longitude is between -180 and 180 both included
                    }
                }

            }

        }

        return true;
    }

    /**
     * Checks name, then planting date, then station, then events, reporting only the first missing
     * one through the shared result.
     */
    public ValidationReturn validateField(Field field) {

        if (field.getName() == null || field.getName().trim().isEmpty()) {
            validationReturn.setValid(false);
            validationReturn.setMessage(messageMethods.typeFieldName);
        }
        else if(field.getPlantingDate() == null) {
            validationReturn.setValid(false);
            validationReturn.setMessage(messageMethods.selectPlantingDateMessage);
        }
        else if(field.getStation() == null) {
            validationReturn.setValid(false);
            validationReturn.setMessage(messageMethods.pleaseSelectStationMessage);
        }
        else if(field.getEvents() == null || field.getEvents().trim().isEmpty()) {
            validationReturn.setValid(false);
            validationReturn.setMessage(messageMethods.selectAtLeastOneEventMessage);
        }
        else{
            validationReturn.setValid(true);
        }
        return validationReturn;


    }


    /**
     * Unlike validateUser, here a whitespace-only password is also rejected, and no length or
     * confirmation check is made.
     */
    public ValidationReturn validateLogin(User user) {

        // A blank email is reported as "type email" before the format check runs.
        if (user.getEmail() == null || user.getEmail().trim().isEmpty()){
            validationReturn.setValid(false);
            validationReturn.setMessage(messageMethods.typeEmail);
        }else if (!(validationReturn = validateEmail(user.getEmail())).getValid()){
            return validationReturn;
        }else if (user.getPassword() == null || user.getPassword().trim().isEmpty()) {
            validationReturn.setValid(false);
            validationReturn.setMessage(messageMethods.typePassword);
        }else {
            validationReturn.setValid(true);
        }
        return validationReturn;
    }


    public ValidationReturn validateEmail(String email){
        Pattern pattern;
        Matcher matcher;

        String EMAIL_PATTERN =
                "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\" +
                        ".[0-9]{1,3}\\" +
                        ".[0-9]{1,3}\\" +
                        ".[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\" +
                        ".)+[a-zA-Z]{2,}))$";

        // The pattern is recompiled on every call.
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        validationReturn.setValid(matcher.matches());
        // The message is set even on success, so a valid result still carries the "type a valid
        // email" text.
        validationReturn.setMessage(messageMethods.typeValidEmail);
        return validationReturn;

    }
}
