<%@ page contentType="text/html; charset=UTF-8" import="org.apache.struts.util.ResponseUtils" %>
<html>
<head><title>Error</title></head>
<body>
<h3>Ha ocurrido un error</h3>
<p><%= ResponseUtils.filter(String.valueOf(session.getAttribute("error"))) %></p>
</body>
</html>
