<%@ page contentType="text/html; charset=UTF-8" import="com.framework.core.SessionObjectFactory,com.framework.bean.FormBean,com.framework.dao.objects.Form,org.apache.struts.util.ResponseUtils" %>
<%
SessionObjectFactory factory = SessionObjectFactory.getRef(request);
Form form = factory.getForm();
FormBean formBean = factory.getFormBean();
boolean insert = "ins".equals(request.getParameter("method"));
String idForm = ResponseUtils.filter(form.getId());
%>
<html>
<head>
<title><%= form.getDisplayName() %></title>
<script src="../js/framework.js"></script>
</head>
<body>
<h3><%= form.getDisplayName() %> - <%= insert ? "Nuevo" : "Editar" %></h3>
<form name="myForm" method="post" action="save.jsp" onsubmit="return validate(this)">
<input type="hidden" name="idForm" value="<%= idForm %>">
<input type="hidden" name="method" value="<%= insert ? "ins" : "edt" %>">
<table>
<%= insert ? formBean.getInsertForm() : formBean.getForm() %>
</table>
<input type="submit" value="Guardar">
<% if (!insert) { %>
<input type="button" value="Borrar" onclick="if (confirm('Borrar el registro?')) { setField('method', 'del'); getMyForm().submit(); }">
<% } %>
<a href="view.jsp?idForm=<%= idForm %>">Volver</a>
</form>
</body>
</html>
