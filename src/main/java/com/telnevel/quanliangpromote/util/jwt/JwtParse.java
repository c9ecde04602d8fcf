/*
 * Checks a signed JWT against the signing key from StaticConstant and returns its claims body.
 * jjwt throws if the token is malformed, wrongly signed or expired.
 */
package com.telnevel.quanliangpromote.util.jwt;

import com.telnevel.quanliangpromote.base.StaticConstant;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;

public abstract class JwtParse {

    public static Claims parseJWT(String jwt) {
        //签名秘钥，和生成的签名的秘钥一模一样
        return Jwts.parser()
                .setSigningKey(StaticConstant.Main.MainConfig.SERVER_DATA_CONFUSION_KEY)
                .parseClaimsJws(jwt)
                .getBody();
    }
}
