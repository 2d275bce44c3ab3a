/*
 * Mutable builder whose build checks three required fields, then either creates a TokenEntry from
 * all seven fields or reports what is missing through ServiceFactory.throwIllegalState.
 */
package unnamed;

public final class TokenBuilder {
  public String token;
  
  public int registrationStatus;
  
  public String authToken;
  
  public String refreshToken;
  
  public Long expiresInSecs;
  
  public Long tokenCreationEpochInSecs;
  
  public String appId;
  
  public final TokenEntry build() {
    String str2;
    String str1 = "";
    // A registrationStatus of 0 counts as missing. Names gather with leading spaces, so lacking
    // both timestamps gives "Missing required properties: expiresInSecs tokenCreationEpochInSecs".
    if (this.registrationStatus == 0)
      str1 = " registrationStatus"; 
    str2 = str1;
    if (this.expiresInSecs == null)
      str2 = str1.concat(" expiresInSecs"); 
    str1 = str2;
    if (this.tokenCreationEpochInSecs == null)
      str1 = str2.concat(" tokenCreationEpochInSecs"); 
    if (str1.isEmpty())
      return new TokenEntry(this.token, this.registrationStatus, this.authToken, this.refreshToken, this.expiresInSecs, this.tokenCreationEpochInSecs, this.appId); 
    ServiceFactory.throwIllegalState("Missing required properties:".concat(str1));
    return null;
  }
}
