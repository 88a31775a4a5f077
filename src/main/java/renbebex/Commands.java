/*
 * Shared ResultCode constants, each built once when the class loads, mostly from Strings entries.
 * Screens compare commands against these fields by identity, as ContactScreen does with ==, so
 * every user must reference these instances rather than build equal ones.
 */
package renbebex;

import unnamed.ResultCode;

public final class Commands
{

    /**
     * All members are static, so an instance carries no state.
     */
    public Commands()
    {
    }

    public static final ResultCode okCommand = new ResultCode(Strings.getString(0));
    public static final ResultCode cancelCommand = new ResultCode(Strings.getString(1));
    public static final ResultCode exitCommand = new ResultCode(Strings.getString(2));
    public static final ResultCode menuCommand = new ResultCode(Strings.getString(5));
    public static final ResultCode helpCommand = new ResultCode(Strings.getString(11));
    /**
     * Static blocks and field initializers run in textual order, so this ResultCode is built
     * between helpCommand and backCommand, and no field keeps a reference to it.
     */
    static
    {
        new ResultCode(Strings.getString(65));
    }
    public static final ResultCode backCommand = new ResultCode(Strings.getString(83));
    public static final ResultCode releaseCommand = new ResultCode(Strings.getString(85));
    public static final ResultCode callCommand = new ResultCode(Strings.getString(142));
    public static final ResultCode smsCommand = new ResultCode(Strings.getString(143));
    public static final ResultCode settingsCommand = new ResultCode(Strings.getString(169));
    /**
     * Previous and next use literal arrow labels instead of Strings entries.
     */
    public static final ResultCode prevCommand = new ResultCode("<");
    public static final ResultCode nextCommand = new ResultCode(">");
    static
    {
        new ResultCode(Strings.getString(27));
    }
    public static final ResultCode aboutCommand = new ResultCode(Strings.getString(186));
    static
    {
        new ResultCode(Strings.getString(189));
    }
}
