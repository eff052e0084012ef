<%@ page contentType="text/html; charset=UTF-8" import="com.framework.core.SessionObjectFactory,com.framework.data.FormToData" %>
<%
SessionObjectFactory factory = SessionObjectFactory.getRef(request);
String idForm = factory.getForm().getId();
new FormToData(factory.getFormBean()).save(request.getParameter("method"));
response.sendRedirect("view.jsp?idForm=" + java.net.URLEncoder.encode(idForm, "UTF-8"));
%>
