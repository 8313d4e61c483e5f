/*
 * Checks the ID-card validator on one well-formed 18-character number and on three broken
 * variants, one for each rule: the pattern, the check digit and the birth date.
 */
package app.policy

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Locale

class IdCardValidatorTest {
    private val valid = "110101199003071233"

    @Test
    fun acceptsAValidNumberAndReadsItsBirthday() {
        assertTrue(IdCardValidator.matchesPattern(valid))
        assertTrue(IdCardValidator.checkChecksum(valid))
        assertTrue(IdCardValidator.checkBirthDate(valid))
        assertEquals(true, IdCardValidator.isMale(valid))
        // SimpleDateFormat parses in the default time zone, so getBirthdayMillis must return local
        // midnight of the date in characters 7 to 14, 19900307.
        assertEquals(SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse("19900307")!!.time,
            IdCardValidator.getBirthdayMillis(valid))
    }

    @Test
    fun refusesAWrongCheckDigitAndAnImpossibleDate() {
        assertFalse(IdCardValidator.checkChecksum("110101199003071234"))
        // 19900230 is February 30, so the birth-date check must fail even though the other digits
        // are unchanged.
        assertFalse(IdCardValidator.checkBirthDate("110101199002301233"))
        assertFalse(IdCardValidator.matchesPattern("010101199003071233"))
    }
}
