/*
 * Checked login failure; it makes the message setter public, where HSFException keeps it
 * package-private.
 */
package com.brinera.hsf.excp;

public class LoginException extends HSFException
{
  public LoginException(String sMessage)
  {
      super(sMessage);
  }
  
  public String getMessage()
  {
    return super.getMessage();
  }

  public void setMessage(String sMessage)
  {
    super.setMessage(sMessage);
  }
}
