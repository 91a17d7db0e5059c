/*
 * Sends mail through one JavaMail session per sender. The constructor builds that session from the
 * account and password it is given, and sendMail builds and sends each message through it.
 */
package com.talroto.anhoxsfa.gmailsender;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends a plain-text mail from a Gmail account over SMTP (STARTTLS on port 587). Recipient lists
 * are comma-separated addresses. Call it off the main thread.
 */
public class GMailSender {

    private final String user;
    private final Session session;

    public GMailSender(final String user, final String password) {
        this.user = user;
        Properties props = new Properties();
        props.put("mail.transport.protocol", "smtp");
        props.put("mail.smtp.host", "smtp.gmail.com");
        props.put("mail.smtp.port", "587");
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");
        // The Authenticator returns the stored account and password whenever the session logs in
        // to the SMTP server.
        session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });
    }

    /**
     * Synchronized, so one instance sends one message at a time. A malformed address list makes
     * InternetAddress.parse throw, and the exception reaches the caller.
     */
    public synchronized void sendMail(String subject, String body, String recipients, String ccRecipients) throws Exception {
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(user));
        message.setSubject(subject, "utf-8");
        message.setText(body, "utf-8");
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
        // CC is left out for a null or blank list.
        if (ccRecipients != null && ccRecipients.trim().length() > 0) {
            message.setRecipients(Message.RecipientType.CC, InternetAddress.parse(ccRecipients));
        }
        // Transport.send opens the connection, sends the message and closes it, blocking until
        // done.
        Transport.send(message);
    }
}
